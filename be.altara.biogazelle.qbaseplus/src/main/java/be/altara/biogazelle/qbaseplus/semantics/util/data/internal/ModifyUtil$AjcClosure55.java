/*
 * Lets around advice proceed to ModifyUtil.changeSampleType_aroundBody54 with a SampleType, a
 * Sample and the JoinPoint stored in state.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure55 extends AroundClosure { 

	public ModifyUtil$AjcClosure55(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The SampleType precedes the Sample in this array, so slot 0 must hold the SampleType or
		// the cast throws ClassCastException.
		ModifyUtil.changeSampleType_aroundBody54((SampleType)state[0],(Sample)state[1],(JoinPoint)state[2]);
		return null;
	}
}
