/*
 * Around closure for a ModifyUtil call on a Well; run reads state as Well, Boolean and JoinPoint,
 * calls changeExcludedManually_aroundBody82 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure83 extends AroundClosure {
    public ModifyUtil$AjcClosure83(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeExcludedManually_aroundBody82((Well) state[0], (Boolean) state[1], (JoinPoint) state[2]);
        return null;
    }
}
