/*
 * Around closure for a second ModifyUtil call assigning a Target to a Well; run unpacks state as
 * Well, Target and JoinPoint, calls changeTarget_aroundBody92 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure93 extends AroundClosure {
    public ModifyUtil$AjcClosure93(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeTarget_aroundBody92((Well) state[0], (Target) state[1], (JoinPoint) state[2]);
        return null;
    }
}
