/*
 * Around closure for a second ModifyUtil call taking a Sample and an Experiment; run unpacks state
 * as Sample, Experiment and JoinPoint and calls changeExperiment_aroundBody68 with them, returning
 * null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure69 extends AroundClosure {
    public ModifyUtil$AjcClosure69(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeExperiment_aroundBody68((Sample) state[0], (Experiment) state[1], (JoinPoint) state[2]);
        return null;
    }
}
