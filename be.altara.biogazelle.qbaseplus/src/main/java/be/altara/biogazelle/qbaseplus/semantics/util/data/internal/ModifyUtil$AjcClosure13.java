/*
 * Lets around advice proceed to ModifyUtil.renameSampleProperty_aroundBody12, replaying four
 * captured values from the state array.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure13 extends AroundClosure { 

	public ModifyUtil$AjcClosure13(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Slots 1 and 2 are both Strings. If they were swapped when the array was built, the two
		// names would reach the body in reverse order and no cast would fail.
		ModifyUtil.renameSampleProperty_aroundBody12((Experiment)state[0],(String)state[1],(String)state[2],(JoinPoint)state[3]);
		return null;
	}
}
