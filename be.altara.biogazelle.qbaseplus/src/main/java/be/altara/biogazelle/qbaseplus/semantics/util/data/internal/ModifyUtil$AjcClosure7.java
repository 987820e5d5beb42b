/*
 * Around closure for a ModifyUtil call on an Experiment; run reads state as Experiment, String and
 * JoinPoint, hands them to changeConclusion_aroundBody6 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure7 extends AroundClosure {
    public ModifyUtil$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeConclusion_aroundBody6((Experiment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
