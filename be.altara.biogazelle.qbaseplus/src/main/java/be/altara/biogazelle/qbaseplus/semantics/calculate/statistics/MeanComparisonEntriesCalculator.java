/*
 * Defines the entry contracts shared by the mean-comparison results and routes a StatisticsResult
 * to the matching calculator by its test. Paired data goes to the paired t-test or Wilcoxon signed
 * rank, unpaired data to the unpaired t-test or Mann-Whitney, and several unpaired groups to
 * one-way ANOVA.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import java.util.List;

public class MeanComparisonEntriesCalculator {

	private MeanComparisonEntriesCalculator() {
		// prevent instantiation
	}

	/**
	 * Common view of one per-target result, so shared code can read and overwrite p without
	 * knowing the concrete entry type.
	 */
	public static interface MeanComparisonEntry {
		public Target getTarget();
		public double getP();
		public void setP(double p);
		public List<? extends PropertyValueEntry> getPropertyValueEntries();
	}

	/**
	 * Per-property-value row that links back to the entry it belongs to.
	 */
	public static interface PropertyValueEntry {
		public MeanComparisonEntry getParent();
	}

	public static List<MeanComparisonPairedCalculator.MeanComparisonPairedEntry> calculateMeanComparisonPairedEntries(StatisticsResult statisticsResult) {
		if (statisticsResult.test == StatisticsSettings.StatisticsTest.PAIRED_T_TEST) {
			return MeanComparisonPairedCalculator.calculatePairedTTestEntries(statisticsResult);
		} else if (statisticsResult.test == StatisticsSettings.StatisticsTest.WILCOXON_SIGNED_RANK) {
			return MeanComparisonPairedCalculator.calculateWilcoxonSignedRankEntries(statisticsResult);
		} else {
			// With assertions enabled, an unsupported test fails here; otherwise null is returned.
			// The same holds for the two dispatch methods below, so each caller must pass a test
			// that its method handles.
			assert (false) : ("Invalid test: " + statisticsResult.test);
			return null;
		}
	}

	public static List<MeanComparisonUnpairedCalculator.MeanComparisonUnpairedEntry> calculateMeanComparisonUnpairedEntries(StatisticsResult statisticsResult) {
		if (statisticsResult.test == StatisticsSettings.StatisticsTest.UNPAIRED_T_TEST) {
			return MeanComparisonUnpairedCalculator.calculateUnpairedTTestEntries(statisticsResult);
		} else if (statisticsResult.test == StatisticsSettings.StatisticsTest.MANN_WHITNEY) {
			return MeanComparisonUnpairedCalculator.calculateMannWhitneyEntries(statisticsResult);
		} else {
			assert (false) : ("Invalid test: " + statisticsResult.test);
			return null;
		}
	}

	public static List<MeanComparisonMultiGroupUnpairedCalculator.MeanComparisonMultiGroupUnpairedEntry> calculateMeanComparisonMultiGroupUnpairedEntries(StatisticsResult statisticsResult) {
		if (statisticsResult.test == StatisticsSettings.StatisticsTest.ONEWAY_ANOVA) {
			return MeanComparisonMultiGroupUnpairedCalculator.calculateOnewayAnovaEntries(statisticsResult);
		} else {
			assert (false) : ("Invalid test: " + statisticsResult.test);
			return null;
		}
	}
}
