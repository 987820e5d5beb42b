/*
 * Lets around advice proceed to ModifyUtil.copyOrUpdateSample_aroundBody34, sharing closure 33's
 * Sample-first layout but bound to its own body.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure35 extends AroundClosure { 

	public ModifyUtil$AjcClosure35(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Always returns null, so any result of the body is not handed back to the advice.
		ModifyUtil.copyOrUpdateSample_aroundBody34((Sample)state[0],(Experiment)state[1],(JoinPoint)state[2]);
		return null;
	}
}
