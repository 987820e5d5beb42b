/*
 * Around closure for a ModifyUtil call on a Well; run reads state as Well, Double and JoinPoint,
 * calls changeCqValue_aroundBody78 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure79 extends AroundClosure {
    public ModifyUtil$AjcClosure79(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeCqValue_aroundBody78((Well) state[0], (Double) state[1], (JoinPoint) state[2]);
        return null;
    }
}
