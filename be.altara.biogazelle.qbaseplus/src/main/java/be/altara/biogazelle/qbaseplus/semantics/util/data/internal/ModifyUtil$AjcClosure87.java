/*
 * Around closure for a second ModifyUtil call assigning a Sample to a Well; run unpacks state as
 * Well, Sample and JoinPoint, calls changeSample_aroundBody86 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure87 extends AroundClosure {
    public ModifyUtil$AjcClosure87(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeSample_aroundBody86((Well) state[0], (Sample) state[1], (JoinPoint) state[2]);
        return null;
    }
}
