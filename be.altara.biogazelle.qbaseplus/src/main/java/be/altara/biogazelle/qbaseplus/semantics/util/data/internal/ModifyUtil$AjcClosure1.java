/*
 * Lets AspectJ around advice proceed to ModifyUtil.copyExperiment_aroundBody0, replaying the
 * arguments stored in the closure's state array.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure1 extends AroundClosure { 

	public ModifyUtil$AjcClosure1(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// State slots are fixed: slot 0 holds the Experiment and slot 1 the JoinPoint. The body's
		// result is returned unchanged.
		Object result = ModifyUtil.copyExperiment_aroundBody0((Experiment)state[0],(JoinPoint)state[1]);
		return result;
	}
}
