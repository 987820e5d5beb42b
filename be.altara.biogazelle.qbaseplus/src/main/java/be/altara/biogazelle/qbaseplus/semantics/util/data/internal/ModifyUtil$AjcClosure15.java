/*
 * Lets around advice proceed to ModifyUtil.addReferenceTargets_aroundBody14 using the Experiment,
 * Target array and JoinPoint held in its state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure15 extends AroundClosure { 

	public ModifyUtil$AjcClosure15(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The casts throw ClassCastException if the state array was filled in a different order.
		// Null entries pass the casts unchanged.
		ModifyUtil.addReferenceTargets_aroundBody14((Experiment)state[0],(Target[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
