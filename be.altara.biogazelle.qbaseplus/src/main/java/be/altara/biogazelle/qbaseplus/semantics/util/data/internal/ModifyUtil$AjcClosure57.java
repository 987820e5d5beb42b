/*
 * Lets around advice proceed to ModifyUtil.changeShowSample_aroundBody56 with a Sample, a
 * ShowSample and the JoinPoint captured in state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure57 extends AroundClosure { 

	public ModifyUtil$AjcClosure57(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Unlike the changeSampleType closure, the Sample comes first here and the ShowSample
		// second.
		ModifyUtil.changeShowSample_aroundBody56((Sample)state[0],(ShowSample)state[1],(JoinPoint)state[2]);
		return null;
	}
}
