/*
 * Lets around advice proceed to ModifyUtil.changeCnrqScalingSample_aroundBody46 with the
 * Experiment, a Sample and the JoinPoint captured in state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure47 extends AroundClosure { 

	public ModifyUtil$AjcClosure47(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The Experiment is slot 0 and the Sample slot 1, the reverse of the copyOrUpdateSample
		// closures.
		ModifyUtil.changeCnrqScalingSample_aroundBody46((Experiment)state[0],(Sample)state[1],(JoinPoint)state[2]);
		return null;
	}
}
