/*
 * Around closure for a ModifyUtil call linking a Sample to an InterrunCalibrator; run unpacks
 * state as Sample, InterrunCalibrator and JoinPoint, calls changeInterrunCalibrator_aroundBody70
 * with them and returns null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure71 extends AroundClosure {
    public ModifyUtil$AjcClosure71(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        ModifyUtil.changeInterrunCalibrator_aroundBody70((Sample) state[0], (InterrunCalibrator) state[1], (JoinPoint) state[2]);
        return null;
    }
}
