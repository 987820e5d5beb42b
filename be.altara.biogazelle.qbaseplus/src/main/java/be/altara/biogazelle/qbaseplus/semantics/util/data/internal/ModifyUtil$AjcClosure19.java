/*
 * Lets around advice proceed to ModifyUtil.addTargetsOfInterest_aroundBody18 with the Experiment,
 * Target array and JoinPoint stored at construction.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure19 extends AroundClosure { 

	public ModifyUtil$AjcClosure19(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// State slots are 0 for the Experiment, 1 for the Target array and 2 for the JoinPoint.
		ModifyUtil.addTargetsOfInterest_aroundBody18((Experiment)state[0],(Target[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
