/*
 * Lets around advice proceed to ModifyUtil.addRuns_aroundBody38, a separate body from closure 37
 * that takes the same three captured values.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure39 extends AroundClosure { 

	public ModifyUtil$AjcClosure39(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Only super.state is read, and the args passed in by the advice are ignored.
		ModifyUtil.addRuns_aroundBody38((Experiment)state[0],(Run[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
