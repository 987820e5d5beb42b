/*
 * Lets around advice proceed to ModifyUtil.addRuns_aroundBody36 with the Experiment, Run array and
 * JoinPoint captured at construction.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure37 extends AroundClosure { 

	public ModifyUtil$AjcClosure37(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Slots are 0 for the Experiment, 1 for the Run array and 2 for the JoinPoint.
		ModifyUtil.addRuns_aroundBody36((Experiment)state[0],(Run[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
