/*
 * Around closure for a ModifyUtil call with only a Well argument; run reads state as Well then
 * JoinPoint, calls removeTarget_aroundBody94 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure95 extends AroundClosure {
    public ModifyUtil$AjcClosure95(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.removeTarget_aroundBody94((Well) state[0], (JoinPoint) state[1]);
        return null;
    }
}
