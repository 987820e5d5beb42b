/*
 * Carries a target, its new amplification efficiency standard error and the join point. When the
 * target aspect runs it, the change is applied through AEUtil's target body.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TargetSeAeClosure extends AroundClosure {

	public TargetSeAeClosure(Object[] args) {
		super((args));
	}

	public Object run(Object[] args) throws Throwable {
		Object[] state = this.state;

		AEUtil.changeStandardErrorAmplificationEfficiencyTargetBody(
				(Target) state[0],
				(Double) state[1],
				(JoinPoint) state[2]);

		return null;
	}
}
