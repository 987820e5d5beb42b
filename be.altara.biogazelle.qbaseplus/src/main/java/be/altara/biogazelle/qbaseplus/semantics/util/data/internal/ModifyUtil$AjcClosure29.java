/*
 * Lets around advice proceed to ModifyUtil.addSamples_aroundBody28 using the Experiment, Sample
 * array and JoinPoint held in the closure.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure29 extends AroundClosure { 

	public ModifyUtil$AjcClosure29(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The cast does not copy the Sample array, so the body receives the same array instance
		// that was placed in state.
		ModifyUtil.addSamples_aroundBody28((Experiment)state[0],(Sample[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
