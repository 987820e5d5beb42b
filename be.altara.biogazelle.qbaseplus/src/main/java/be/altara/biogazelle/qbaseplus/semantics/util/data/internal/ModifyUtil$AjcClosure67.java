/*
 * Around closure for a ModifyUtil call that takes a Sample and an Experiment; run unpacks state as
 * Sample, Experiment and JoinPoint, calls changeExperiment_aroundBody66 with them and returns
 * null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure67 extends AroundClosure {
    public ModifyUtil$AjcClosure67(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeExperiment_aroundBody66((Sample) state[0], (Experiment) state[1], (JoinPoint) state[2]);
        return null;
    }
}
