/*
 * Holds the arguments captured for one around-advised import call. When run, it passes them by
 * position (provider, RDML document, RDML experiment, semantics experiment, join point) to
 * RDMLProvider.getExperimentFromRDMLBody, ignores its own args and returns null.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1;

import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.RDML;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RDMLProvider$AjcClosure1 extends AroundClosure {
    public RDMLProvider$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        RDMLProvider.getExperimentFromRDMLBody((RDMLProvider) state[0],
                (RDML) state[1],
                (Experiment) state[2],
                (be.altara.biogazelle.qbaseplus.semantics.Experiment) state[3],
                (JoinPoint) state[4]);

        return null;
    }
}
