/*
 * Around closure for a ModifyUtil call on a Well; run reads state as Well, String and JoinPoint,
 * calls changePosition_aroundBody76 with them and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure77 extends AroundClosure {
    public ModifyUtil$AjcClosure77(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changePosition_aroundBody76((Well) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
