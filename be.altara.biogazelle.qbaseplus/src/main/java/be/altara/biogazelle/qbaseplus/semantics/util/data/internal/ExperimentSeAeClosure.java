/*
 * Carries an experiment, its new amplification efficiency standard error and the join point. When
 * the aspect runs it, the change is made through AEUtil's experiment body.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExperimentSeAeClosure extends AroundClosure {

	public ExperimentSeAeClosure(Object[] args) {
		super((args));
	}

	public Object run(Object[] args) throws Throwable {
		Object[] state = this.state;

		AEUtil.changeStandardErrorAmplificationEfficiencyExperimentBody(
				(Experiment) state[0],
				(Double) state[1],
				(JoinPoint) state[2]);

		return null;
	}
}
