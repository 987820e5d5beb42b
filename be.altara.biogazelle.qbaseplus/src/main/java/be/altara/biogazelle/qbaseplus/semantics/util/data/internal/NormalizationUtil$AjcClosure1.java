/*
 * Closure that changeNormalizationType(Experiment, ...) hands to
 * CalculationControlledExperimentAspect; run unpacks the experiment, normalization type and join
 * point stored in that order, calls changeNormalizationType_aroundBody0 and returns null, letting
 * any throwable propagate.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NormalizationUtil$AjcClosure1 extends AroundClosure {
    public NormalizationUtil$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) throws Throwable {
        Object[] state = (Object[]) this.state;

        NormalizationUtil.changeNormalizationType_aroundBody0((Experiment) state[0], (NormalizationType) state[1], (JoinPoint) state[2]);
        return null;
    }
}
