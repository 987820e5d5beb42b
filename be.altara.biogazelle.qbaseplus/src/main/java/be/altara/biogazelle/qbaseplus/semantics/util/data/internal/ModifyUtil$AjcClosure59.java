/*
 * Lets around advice proceed to ModifyUtil.changeExcluded_aroundBody58 with a Sample, a Boolean
 * and the JoinPoint held in state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure59 extends AroundClosure { 

	public ModifyUtil$AjcClosure59(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The flag is cast as a boxed Boolean because state slots hold only objects.
		ModifyUtil.changeExcluded_aroundBody58((Sample)state[0],(Boolean)state[1],(JoinPoint)state[2]);
		return null;
	}
}
