/*
 * Carries a target, its new amplification efficiency and the join point. When the target aspect
 * runs it, the change is applied through AEUtil's target body method.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TargetAeClosure extends AroundClosure {

	public TargetAeClosure(Object[] args) {
		super((args));
	}

	public Object run(Object[] args) throws Throwable {
		Object[] state = this.state;

		AEUtil.changeAmplificationEfficiencyTargetBody(
				(Target) state[0],
				(Double) state[1],
				(JoinPoint) state[2]);

		return null;
	}
}
