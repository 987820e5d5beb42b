/*
 * Lets around advice proceed to ModifyUtil.changeCnrqScalingType_aroundBody44 with the Experiment,
 * a CNRQScalingType value and the JoinPoint stored at construction.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure45 extends AroundClosure { 

	public ModifyUtil$AjcClosure45(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// The enum value is read from slot 1. A null there passes the cast and reaches the body as
		// null.
		ModifyUtil.changeCnrqScalingType_aroundBody44((Experiment)state[0],(CNRQScalingType)state[1],(JoinPoint)state[2]);
		return null;
	}
}
