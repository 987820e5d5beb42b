/*
 * Lets around advice proceed to ModifyUtil.addInterrunCalibrators_aroundBody40 with the
 * Experiment, InterrunCalibrator array and JoinPoint held in state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure41 extends AroundClosure { 

	public ModifyUtil$AjcClosure41(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// If slot 1 holds any other element type, this cast throws ClassCastException before the
		// body runs.
		ModifyUtil.addInterrunCalibrators_aroundBody40((Experiment)state[0],(InterrunCalibrator[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
