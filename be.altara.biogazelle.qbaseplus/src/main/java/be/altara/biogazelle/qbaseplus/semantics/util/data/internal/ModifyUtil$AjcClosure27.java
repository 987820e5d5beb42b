/*
 * Lets around advice proceed to ModifyUtil.copyOrUpdateTarget_aroundBody26, a distinct body with
 * the same argument layout as closure 25.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure27 extends AroundClosure { 

	public ModifyUtil$AjcClosure27(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Slots are 0 for the Target, 1 for the Experiment and 2 for the JoinPoint. Null is
		// returned whatever the body does.
		ModifyUtil.copyOrUpdateTarget_aroundBody26((Target)state[0],(Experiment)state[1],(JoinPoint)state[2]);
		return null;
	}
}
