/*
 * Eclipse adapter factory that lets amplification efficiency grid rows be adapted to
 * ExperimentProvider, so code holding a selected row can reach its experiment. getAdapter answers
 * only that adapter type. Each time it is called, the returned provider finds the experiment
 * through the row's target, or through the target of the row's target-run combination, and returns
 * null at any missing step.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.TargetAmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.TargetRunAmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import org.eclipse.core.runtime.IAdapterFactory;

public class AmplificationEfficiencyGridRowAdapterFactory implements IAdapterFactory
{
	// --------------------------------------------------------------------------
	// private getExperimentProviderAdapter
	// --------------------------------------------------------------------------

	/**
	 * @pre adaptableObject instanceof AmplificationEfficiencyGridRow ;
	 */
	private Object getExperimentProviderAdapter(final Object adaptableObject)
	{
		// Row kinds are tested in order; any other object gives no adapter.
		if (adaptableObject instanceof TargetAmplificationEfficiencyGridRow)
			return new ExperimentProvider()
			{
				@Override
				public Experiment getExperiment()
				{
					// The lookup runs when getExperiment is called, not when the adapter is made,
					// so it follows the row's current target.
					TargetAmplificationEfficiencyGridRow row = (TargetAmplificationEfficiencyGridRow) adaptableObject;
					if (row != null)
					{
						Target target = row.getTarget();
						if (target != null)
							return target.experiment.getOne();
						else
							return null;
					}
					else
						return null;
				}
			};
		else if (adaptableObject instanceof TargetRunAmplificationEfficiencyGridRow)
			return new ExperimentProvider()
			{
				@Override
				public Experiment getExperiment()
				{
					TargetRunAmplificationEfficiencyGridRow row = (TargetRunAmplificationEfficiencyGridRow) adaptableObject;
					if (row != null)
					{
						// Example: a target-run row whose combination has no target yields null
						// rather than failing.
						TargetRunCombination targetRunCombination = row.getTargetRunCombination();
						if (targetRunCombination != null)
						{
							Target target = targetRunCombination.getTarget();
							if (target != null)
								return target.experiment.getOne();
							else
								return null;
						}
						else
							return null;
					}
					else
						return null;
				}
			};
		else
			return null;

	}

	// --------------------------------------------------------------------------
	// from IAdapterFactory
	// --------------------------------------------------------------------------

	/**
	 * @pre adaptableObject != null ;
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType)
	{
		// Any other adapter type returns null, matching the single entry in getAdapterList.
		if (adapterType == ExperimentProvider.class)
			return getExperimentProviderAdapter(adaptableObject);
		return null;
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList()
	{
		return new Class[]{ExperimentProvider.class};
	}
}
