/*
 * Lets around advice proceed to ModifyUtil.copyOrUpdateTarget_aroundBody24 with a Target, an
 * Experiment and the JoinPoint taken from state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure25 extends AroundClosure { 

	public ModifyUtil$AjcClosure25(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The Target comes first in slot 0 and the Experiment second, so the state array must be
		// filled in that order.
		ModifyUtil.copyOrUpdateTarget_aroundBody24((Target)state[0],(Experiment)state[1],(JoinPoint)state[2]);
		return null;
	}
}
