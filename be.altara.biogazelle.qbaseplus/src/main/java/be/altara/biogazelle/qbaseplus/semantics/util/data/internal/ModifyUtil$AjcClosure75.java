/*
 * Around closure for a ModifyUtil call that takes an InterrunCalibrator and an Experiment; run
 * unpacks state in that order, followed by the JoinPoint, calls changeExperiment_aroundBody74 and
 * returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure75 extends AroundClosure {
    public ModifyUtil$AjcClosure75(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeExperiment_aroundBody74((InterrunCalibrator) state[0], (Experiment) state[1], (JoinPoint) state[2]);
        return null;
    }
}
