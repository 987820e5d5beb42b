/*
 * Lets around advice proceed to ModifyUtil.copyOrUpdateSample_aroundBody32 using a Sample, an
 * Experiment and the JoinPoint from the state array.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure33 extends AroundClosure { 

	public ModifyUtil$AjcClosure33(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The Sample precedes the Experiment here. If slots 0 and 1 were swapped, the casts would
		// throw ClassCastException before the body runs.
		ModifyUtil.copyOrUpdateSample_aroundBody32((Sample)state[0],(Experiment)state[1],(JoinPoint)state[2]);
		return null;
	}
}
