/*
 * Lets around advice proceed to ModifyUtil.addTargetsOfInterest_aroundBody20, a separate body from
 * the one reached through closure 19 with the same argument layout.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure21 extends AroundClosure { 

	public ModifyUtil$AjcClosure21(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Reads only the captured state, never run's args, and always returns null.
		ModifyUtil.addTargetsOfInterest_aroundBody20((Experiment)state[0],(Target[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
