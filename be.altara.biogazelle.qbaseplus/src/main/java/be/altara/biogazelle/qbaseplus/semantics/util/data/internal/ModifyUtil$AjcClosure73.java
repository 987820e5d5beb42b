/*
 * Around closure for a ModifyUtil call with only a Sample argument; run reads state as Sample then
 * JoinPoint, calls removeInterrunCalibrator_aroundBody72 and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure73 extends AroundClosure {
    public ModifyUtil$AjcClosure73(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.removeInterrunCalibrator_aroundBody72((Sample) state[0], (JoinPoint) state[1]);
        return null;
    }
}
