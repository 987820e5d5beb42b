/*
 * Lets around advice proceed to ModifyUtil.changeCnrqGroupScalingProperty_aroundBody50 with an
 * Experiment, a String and the JoinPoint from state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure51 extends AroundClosure { 

	public ModifyUtil$AjcClosure51(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Run always returns null and never reads args.
		ModifyUtil.changeCnrqGroupScalingProperty_aroundBody50((Experiment)state[0],(String)state[1],(JoinPoint)state[2]);
		return null;
	}
}
