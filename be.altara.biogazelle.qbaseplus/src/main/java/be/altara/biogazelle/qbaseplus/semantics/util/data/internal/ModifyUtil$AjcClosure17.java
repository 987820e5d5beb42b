/*
 * Follows the same pattern as closure 15, but is bound to the distinct body
 * addReferenceTargets_aroundBody16, so each closure class reaches exactly one body.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUtil$AjcClosure17 extends AroundClosure { 

	public ModifyUtil$AjcClosure17(Object[] state) {
		super(state);
	}


	public Object run(Object[] args) { 
		Object[] state = super.state;
		// Only the captured state is read and the args parameter is ignored. Any outcome of the
		// body is dropped, and run returns null.
		ModifyUtil.addReferenceTargets_aroundBody16((Experiment)state[0],(Target[])state[1],(JoinPoint)state[2]);
		return null;
	}
}
