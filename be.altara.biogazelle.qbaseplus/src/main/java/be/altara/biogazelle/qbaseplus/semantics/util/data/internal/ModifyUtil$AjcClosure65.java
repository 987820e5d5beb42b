/*
 * Around closure for a ModifyUtil call; run casts state to a Sample, two Strings and a JoinPoint,
 * in that order, passes them to renameSampleProperty_aroundBody64 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure65 extends AroundClosure {
    public ModifyUtil$AjcClosure65(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.renameSampleProperty_aroundBody64((Sample) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
