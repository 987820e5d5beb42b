/*
 * Lets around advice proceed to ModifyUtil.addSamples_aroundBody30, a separate body from closure
 * 29 with the same Experiment, Sample array and JoinPoint layout.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure31 extends AroundClosure { 

	public ModifyUtil$AjcClosure31(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Args is unused, and every value comes from the state handed to the constructor.
		ModifyUtil.addSamples_aroundBody30((Experiment)state[0],(Sample[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
