/*
 * Around closure for a ModifyUtil call; run reads state with the Double first, then the Sample and
 * the JoinPoint, calls changeQuantity_aroundBody80 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure81 extends AroundClosure {
    public ModifyUtil$AjcClosure81(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeQuantity_aroundBody80((Double) state[0], (Sample) state[1], (JoinPoint) state[2]);
        return null;
    }
}
