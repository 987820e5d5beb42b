/*
 * Around closure for a ModifyUtil call on an Experiment; run reads state as Experiment, String and
 * JoinPoint, in that order, calls addSampleProperty_aroundBody8 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure9 extends AroundClosure {
    public ModifyUtil$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.addSampleProperty_aroundBody8((Experiment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
