/*
 * Around closure for a ModifyUtil call with only a Well argument; run reads state as Well then
 * JoinPoint, calls removeSample_aroundBody88 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure89 extends AroundClosure {
    public ModifyUtil$AjcClosure89(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.removeSample_aroundBody88((Well) state[0], (JoinPoint) state[1]);
        return null;
    }
}
