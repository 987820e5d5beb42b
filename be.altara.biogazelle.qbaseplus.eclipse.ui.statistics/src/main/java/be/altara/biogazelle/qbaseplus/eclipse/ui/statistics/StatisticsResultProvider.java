/*
 * Exposes a StatisticsResult to callers through one getter.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

public interface StatisticsResultProvider {
	
	public StatisticsResult getStatisticsResult();

}
