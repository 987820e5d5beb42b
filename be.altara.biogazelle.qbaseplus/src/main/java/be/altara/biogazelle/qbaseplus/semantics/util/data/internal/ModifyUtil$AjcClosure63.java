/*
 * Holds the arguments of one ModifyUtil call as an AspectJ around closure; run reads state as
 * Sample, String and JoinPoint, in that order, calls removeSampleProperty_aroundBody62 and returns
 * null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure63 extends AroundClosure {
    public ModifyUtil$AjcClosure63(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.removeSampleProperty_aroundBody62((Sample) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
