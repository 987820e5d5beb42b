/*
 * Runs a one-way ANOVA per target over log-transformed values, with one group of samples per
 * selected sample property value. For every pair of groups, it stores the back-transformed ratio
 * with its confidence interval and a Yes/No significance flag. It then attaches each group's
 * back-transformed mean, mean confidence interval and datapoint count to the comparison entries by
 * position. The per-target entries are handed together to the shared sort and multiple-testing
 * step.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.util.UnpairedCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import com.imsl.stat.ANOVA;
import com.imsl.stat.Summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ppwcode.util.smallfries_I.MathUtil;

public class MeanComparisonMultiGroupUnpairedCalculator {

	private static final String SIGNIFICANT_YES = "Yes";
	private static final String SIGNIFICANT_NO = "No";

	public static class MeanComparisonMultiGroupUnpairedEntry implements MeanComparisonEntriesCalculator.MeanComparisonEntry {
		public Target target;
		public double p;
		public double r2;
		public String property;
		public List<MultiGroupUnpairedPropertyValueEntry> propertyValueEntries = new ArrayList<MultiGroupUnpairedPropertyValueEntry>();

		@Override
		public Target getTarget() {
			return target;
		}

		@Override
		public double getP() {
			return p;
		}

		@Override
		public void setP(double p) {
			this.p = p;
		}

		@Override
		public List<? extends MeanComparisonEntriesCalculator.PropertyValueEntry> getPropertyValueEntries() {
			return propertyValueEntries;
		}
	}

	/**
	 * Carries a pairwise comparison (comparison, ratio, interval, significant) and, by position,
	 * one group summary (value, mean, mean interval, datapoints). The two halves are filled by
	 * separate loops in calculateOnewayAnovaEntries.
	 */
	public static class MultiGroupUnpairedPropertyValueEntry implements MeanComparisonEntriesCalculator.PropertyValueEntry {
		public String comparison;
		public double ratio;
		public double ciLow;
		public double ciHigh;
		public String significant;
		public String value;
		public Double mean;
		public Double meanCiLow;
		public Double meanCiHigh;
		public Integer datapoints;

		private MeanComparisonMultiGroupUnpairedEntry parent;

		@Override
		public MeanComparisonMultiGroupUnpairedEntry getParent() {
			return parent;
		}
	}

	public static List<MeanComparisonMultiGroupUnpairedEntry> calculateOnewayAnovaEntries(StatisticsResult statisticsResult) {
		assert (statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON);
		assert (statisticsResult.data instanceof StatisticsResultMeanComparison);
		StatisticsResultMeanComparison statisticsResultMeanComparison = (StatisticsResultMeanComparison) statisticsResult.data;

		List<MeanComparisonMultiGroupUnpairedEntry> result = new ArrayList<MeanComparisonMultiGroupUnpairedEntry>();

		// The order of this list fixes the group index used for the rows of values, for the ANOVA
		// pair indices, and for the left/right order of each comparison label.
		List<String> selectedSamplePropertyValues = StatisticsCalculator.getSelectedPropertyValuesGroupLast(statisticsResult);

		//- Separate the samples in groups, one per selected property value
		List<Iterable<Sample>> samplesLists = new ArrayList<Iterable<Sample>>();
		for (String samplePropertyValue : selectedSamplePropertyValues) {
			Iterable<Sample> samples = UnpairedCalculationUtil.getSamples(statisticsResult, samplePropertyValue);
			samplesLists.add(samples);
		}

		for (Target target : statisticsResultMeanComparison.targets) {
			//- get the log of the measured quantities
			double[][] values = new double[samplesLists.size()][];
			for (int i = 0; i < samplesLists.size(); i++) {
				values[i] = StatisticsCalculator.getLogValues(samplesLists.get(i), target);
			}

			//- perform one-way ANOVA
			ANOVA anova =  new ANOVA(values);

			//- cancel out the log transformation by taking the anti-log
			MeanComparisonMultiGroupUnpairedEntry entry = new MeanComparisonMultiGroupUnpairedEntry();
			entry.target = target;
			entry.p = anova.getP();
			// The ANOVA R-squared is divided by 100 to store a fraction, e.g. 42.0 becomes 0.42.
			entry.r2 = anova.getRSquared() / 100.0;
			entry.property = statisticsResultMeanComparison.sampleProperty;
			for (int i = 0; i < selectedSamplePropertyValues.size(); i++) {
				// Visits each unordered pair once with i < j, giving n(n-1)/2 comparisons for n
				// groups. For example, values [a, b, c] yield a/c, a/b, b/c in that order.
				for (int j = selectedSamplePropertyValues.size() - 1; j > i; j--) {
					double[] confint = anova.getConfidenceInterval(95.0, i, j, 1);

					MultiGroupUnpairedPropertyValueEntry valueEntry = new MultiGroupUnpairedPropertyValueEntry();
					valueEntry.comparison = selectedSamplePropertyValues.get(i) + "/" + selectedSamplePropertyValues.get(j);
					// The interval figures are on the log scale, so antiLog turns them into a
					// ratio and bounds on the original scale.
					valueEntry.ratio = StatisticsCalculator.antiLog(confint[2]);
					valueEntry.ciLow = StatisticsCalculator.antiLog(confint[3]);
					valueEntry.ciHigh = StatisticsCalculator.antiLog(confint[4]);
					// A comparison is marked not significant only when 1.0 lies strictly inside
					// the interval. For example, 0.8 to 1.3 gives No, while 1.1 to 1.6, or a bound
					// of exactly 1.0, gives Yes.
					if (1.0 > valueEntry.ciLow && 1.0 < valueEntry.ciHigh) {
						valueEntry.significant = SIGNIFICANT_NO;
					} else {
						valueEntry.significant = SIGNIFICANT_YES;
					}
					valueEntry.parent = entry;

					entry.propertyValueEntries.add(valueEntry);
				}
			}
			// Reorders comparisons alphabetically by label, e.g. a/c, a/b, b/c becomes a/b, a/c,
			// b/c.
			Collections.sort(entry.propertyValueEntries, new Comparator<MultiGroupUnpairedPropertyValueEntry>() {
				@Override
				public int compare(MultiGroupUnpairedPropertyValueEntry valueEntry1,
						MultiGroupUnpairedPropertyValueEntry valueEntry2) {
					return valueEntry1.comparison.compareTo(valueEntry2.comparison);
				}
			});
			List<String> sortedSelectedSamplePropertyValues = new ArrayList<String>(selectedSamplePropertyValues);
			Collections.sort(sortedSelectedSamplePropertyValues);
			for (int i = 0; i < sortedSelectedSamplePropertyValues.size(); i++) {
				// Rows of values follow the unsorted order, so each sorted value is mapped back to
				// its row. For example, selected [b, a] sorts to [a, b], and a maps to row 1. If
				// values repeat, indexOf returns the first match.
				int unsortedValuesIndex = selectedSamplePropertyValues.indexOf(sortedSelectedSamplePropertyValues.get(i));
				Summary summary = new Summary();
				summary.update(values[unsortedValuesIndex]);
				double[] confidence = summary.confidenceMean(0.95);
				// The summary of the i-th value in alphabetical order is stored on the i-th
				// comparison entry in sorted order, not on an entry of its own.
				MultiGroupUnpairedPropertyValueEntry valueEntry = entry.propertyValueEntries.get(i);
				valueEntry.value = sortedSelectedSamplePropertyValues.get(i);
				// Averages the log values and takes the anti-log to back-transform the mean; the
				// 95% interval from Summary is back-transformed the same way.
				valueEntry.mean = StatisticsCalculator.antiLog(MathUtil.arithmeticMean(values[unsortedValuesIndex]));
				valueEntry.meanCiLow = StatisticsCalculator.antiLog(confidence[0]);
				valueEntry.meanCiHigh = StatisticsCalculator.antiLog(confidence[1]);
				valueEntry.datapoints = values[unsortedValuesIndex].length;
			}

			result.add(entry);
		}

		// Runs once after all targets, so sorting and correction cover every target's entry
		// together.
		StatisticsCalculator.sortAndCorrectMultipleTesting(result, statisticsResult);

		return result;
	}
}
