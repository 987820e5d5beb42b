/*
 * Lets around advice proceed to ModifyUtil.addStatisticsResults_aroundBody42 using an Experiment,
 * a StatisticsResult array and the JoinPoint from the closure's state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure43 extends AroundClosure { 

	public ModifyUtil$AjcClosure43(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Slots are 0 for the Experiment, 1 for the StatisticsResult array and 2 for the
		// JoinPoint. Null is returned.
		ModifyUtil.addStatisticsResults_aroundBody42((Experiment)state[0],(StatisticsResult[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
