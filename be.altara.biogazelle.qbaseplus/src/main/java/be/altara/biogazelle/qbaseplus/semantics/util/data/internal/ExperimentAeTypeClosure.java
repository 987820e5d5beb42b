/*
 * Carries an experiment, its new amplification efficiency type and the join point. When the
 * experiment aspect runs it, the experiment's own calculation settings are edited through AEUtil.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExperimentAeTypeClosure extends AroundClosure {

	public ExperimentAeTypeClosure(Object[] args) {
		super((args));
	}

	public Object run(Object[] args) throws Throwable {
		Object[] state = this.state;

		AEUtil.changeAmplificationEfficiencyTypeExperimentBody(
				(Experiment) state[0],
				(AmplificationEfficiencyType) state[1],
				(JoinPoint) state[2]);

		return null;
	}
}
