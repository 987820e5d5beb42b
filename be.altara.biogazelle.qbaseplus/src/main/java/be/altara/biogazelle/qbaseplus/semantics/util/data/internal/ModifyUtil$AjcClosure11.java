/*
 * Lets around advice proceed to ModifyUtil.removeSampleProperty_aroundBody10 with the arguments
 * captured when the closure was built.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure11 extends AroundClosure { 

	public ModifyUtil$AjcClosure11(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Slot order must match: 0 is the Experiment, 1 the String, 2 the JoinPoint. The args
		// passed to run are ignored.
		ModifyUtil.removeSampleProperty_aroundBody10((Experiment)state[0],(String)state[1],(JoinPoint)state[2]);
		// Nothing from the body is passed back, so proceeding through this closure always yields
		// null.
		return null;
	}
}
