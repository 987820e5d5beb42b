/*
 * Lets around advice proceed to ModifyUtil.changeCnrqScalingSample_aroundBody48, a second body for
 * that name, with the same Experiment-then-Sample layout as closure 47.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure49 extends AroundClosure { 

	public ModifyUtil$AjcClosure49(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Args is ignored, and null is returned whatever the body does.
		ModifyUtil.changeCnrqScalingSample_aroundBody48((Experiment)state[0],(Sample)state[1],(JoinPoint)state[2]);
		return null;
	}
}
