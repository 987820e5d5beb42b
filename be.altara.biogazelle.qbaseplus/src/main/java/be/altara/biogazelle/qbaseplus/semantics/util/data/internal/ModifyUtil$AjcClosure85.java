/*
 * Around closure for a ModifyUtil call assigning a Sample to a Well; run unpacks state as Well,
 * Sample and JoinPoint, calls changeSample_aroundBody84 with them and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure85 extends AroundClosure {
    public ModifyUtil$AjcClosure85(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeSample_aroundBody84((Well) state[0], (Sample) state[1], (JoinPoint) state[2]);
        return null;
    }
}
