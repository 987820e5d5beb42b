/*
 * Lets around advice proceed to ModifyUtil.changeTargetType_aroundBody22, replaying a TargetType,
 * a Target and the JoinPoint from the state array.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure23 extends AroundClosure { 

	public ModifyUtil$AjcClosure23(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The TargetType sits in slot 0 ahead of the Target in slot 1, which is the reverse of the
		// Experiment-first closures. A mismatched array fails here with ClassCastException.
		ModifyUtil.changeTargetType_aroundBody22((TargetType)state[0],(Target)state[1],(JoinPoint)state[2]);
		return null;
	}
}
