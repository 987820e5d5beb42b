package be.altara.biogazelle.qbaseplus.semantics.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

/**
 * Result of a statistics run. clearData drops the target references but keeps their names.
 */
public interface StatisticsResultData {

	/**
	 * Is this object a valid statistics result data for the given experiment?
	 */
	public boolean isValidFor(Experiment experiment);

	/**
	 * Clear the data.
	 */
	public void clearData();

}
