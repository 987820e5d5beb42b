/*
 * Lets around advice proceed to ModifyUtil.setSampleProperty_aroundBody60 with a Sample, two
 * Strings and the JoinPoint from the four-slot state array.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure61 extends AroundClosure { 

	public ModifyUtil$AjcClosure61(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Slots 1 and 2 are both Strings, so their order in the state array decides which one the
		// body receives first. No cast would catch a swap.
		ModifyUtil.setSampleProperty_aroundBody60((Sample)state[0],(String)state[1],(String)state[2],(JoinPoint)state[3]);
		return null;
	}
}
