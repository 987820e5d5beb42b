/*
 * Computes unpaired per-target comparisons between the samples of two selected values of a sample
 * property, using a t-test or a Mann-Whitney U test on their log values. For each target, both
 * methods fill one entry with p, a back-transformed difference of group means as ratio, and its
 * confidence interval. Each entry also gets one child per group holding that group's mean, 95%
 * interval and number of values. Children are sorted by value and linked back to their entry
 * through parent, and the full list is sorted and corrected for multiple testing once all targets
 * are done.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.util.UnpairedCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import com.imsl.stat.NormTwoSample;
import com.imsl.stat.Summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ppwcode.util.smallfries_I.MathUtil;

/**
 * Needed because the calculating methods write the private parent field of the nested
 * UnpairedPropertyValueEntry.
 */
@SuppressWarnings("synthetic-access")
public class MeanComparisonUnpairedCalculator {

    /**
     * Calculate a list of entries with an unpaired t-test.
     * 
     * @pre statisticsResult != null
     * @pre statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
     * @pre statisticsResult.data instanceof StatisticsResultMeanComparison;
     * @post result != null
     * @post for every target the result contains a value entry
     * @return one entry per target, sorted and corrected for multiple testing
     */
    public static List<MeanComparisonUnpairedEntry> calculateUnpairedTTestEntries(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;
        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison)statisticsResult.data;

        List<MeanComparisonUnpairedEntry> result = new ArrayList<MeanComparisonUnpairedEntry>();

        List<String> selectedSamplePropertyValues = StatisticsCalculator.getSelectedPropertyValuesGroupLast(statisticsResult);
        // Both sample groups are fetched once and reused for every target, and only the log values
        // are read per target.
        Iterable<Sample> samples1 = UnpairedCalculationUtil.getSamples(statisticsResult, selectedSamplePropertyValues.get(0));
        Iterable<Sample> samples2 = UnpairedCalculationUtil.getSamples(statisticsResult, selectedSamplePropertyValues.get(1));
        for (Target target : data.targets) {
            double[] values1 = StatisticsCalculator.getLogValues(samples1, target);
            double[] values2 = StatisticsCalculator.getLogValues(samples2, target);

            NormTwoSample test = new NormTwoSample(values1, values2);
            // Asks the library to treat the two groups' variances as unequal.
            test.setUnequalVariances(true);

            MeanComparisonUnpairedEntry entry = new MeanComparisonUnpairedEntry();
            entry.target = target;
            // calculate the p value of the t-Test
            // before doing that make it is possible to make a t-Test
            // a t-Test is possible if you have atleast 2 observations
            if (StatisticsCalculator.numberOfNonNaN(values1) >= 2 && StatisticsCalculator.numberOfNonNaN(values2) >= 2  ) {
                entry.p = test.getTTestP();
                if (data.direction == StatisticsResult.Direction.ONE) {
                    entry.p /= 2;
                }
            } else {
                entry.p = Double.NaN;
            }
            entry.property = data.sampleProperty;
            entry.comparison = StatisticsCalculator.getPropertyValuesString(selectedSamplePropertyValues);
            // getDiffMean is the first group's mean minus the second's, back-transformed with
            // antiLog. ratio becomes NaN when either group is empty, while ciLow and ciHigh are
            // still taken from the test.
            entry.ratio = StatisticsCalculator.antiLog(test.getDiffMean());
            if (values1.length == 0 || values2.length == 0){
                entry.ratio = Double.NaN;
            }            
            entry.ciLow = StatisticsCalculator.antiLog(test.getLowerCIDiff());
            entry.ciHigh = StatisticsCalculator.antiLog(test.getUpperCIDiff());

            UnpairedPropertyValueEntry propertyEntry;
            propertyEntry = new UnpairedPropertyValueEntry();
            propertyEntry.value = selectedSamplePropertyValues.get(0);
            // Group means come from the same test object through getMeanX and getMeanY, and an
            // empty group gets NaN.
            propertyEntry.mean = StatisticsCalculator.antiLog(test.getMeanX());
            if (values1.length == 0){
                propertyEntry.mean = Double.NaN;
            }
            determineCiLowAndHigh(values1, propertyEntry);
            // datapoints is the array length, which counts every value returned by getLogValues,
            // including any NaN.
            propertyEntry.datapoints = values1.length;
            propertyEntry.parent = entry;
            entry.propertyValueEntries.add(propertyEntry);

            propertyEntry = new UnpairedPropertyValueEntry();
            propertyEntry.value = selectedSamplePropertyValues.get(1);
            propertyEntry.mean = StatisticsCalculator.antiLog(test.getMeanY());
            if (values2.length == 0){
                propertyEntry.mean = Double.NaN;
            }
            determineCiLowAndHigh(values2, propertyEntry);
            propertyEntry.datapoints = values2.length;
            propertyEntry.parent = entry;
            entry.propertyValueEntries.add(propertyEntry);

            // Children are ordered by their value string, so the order follows String.compareTo
            // and not the order in which the two values were selected.
            Collections.sort(entry.propertyValueEntries, new Comparator<UnpairedPropertyValueEntry>() {
                @Override
                public int compare(UnpairedPropertyValueEntry entry1, UnpairedPropertyValueEntry entry2) {
                    return entry1.value.compareTo(entry2.value);
                }
            });

            result.add(entry);
        }

        // Runs once after all targets so sorting and correction see the complete list.
        StatisticsCalculator.sortAndCorrectMultipleTesting(result, statisticsResult);

        return result;
    }

    /**
     * Fills ciLow and ciHigh of one child with the 95% confidence interval of the mean of values.
     * The interval comes from the library summary as a two-element array and is back-transformed
     * with antiLog. The Mann-Whitney method repeats these steps inline.
     */
    public static void determineCiLowAndHigh(double[] values, UnpairedPropertyValueEntry propertyEntry){
        Summary summary = new Summary();
        summary.update(values);
        double[] ci = summary.confidenceMean(0.95);
        propertyEntry.ciLow = StatisticsCalculator.antiLog(ci[0]);
        propertyEntry.ciHigh= StatisticsCalculator.antiLog(ci[1]);        
    }
    
    /**
     * Calculate a list of entries with a Mann-Whitney U test.
     * 
     * @pre statisticsResult != null
     * @pre statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
     * @pre statisticsResult.data instanceof StatisticsResultMeanComparison;
     * @post result != null
     * @post for every target the result contains a value entry
     * @return one entry per target, sorted and corrected for multiple testing
     */
    public static List<MeanComparisonUnpairedEntry> calculateMannWhitneyEntries(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;
        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison)statisticsResult.data;

        List<MeanComparisonUnpairedEntry> result = new ArrayList<MeanComparisonUnpairedEntry>();

        List<String> selectedSamplePropertyValues = StatisticsCalculator.getSelectedPropertyValuesGroupLast(statisticsResult);
        Iterable<Sample> samples1 = UnpairedCalculationUtil.getSamples(statisticsResult, selectedSamplePropertyValues.get(0));
        Iterable<Sample> samples2 = UnpairedCalculationUtil.getSamples(statisticsResult, selectedSamplePropertyValues.get(1));
        for (Target target : data.targets) {
            double[] values1 = StatisticsCalculator.getLogValues(samples1, target);
            double[] values2 = StatisticsCalculator.getLogValues(samples2, target);
            MeanComparisonUnpairedEntry entry = new MeanComparisonUnpairedEntry();
            entry.target = target;
            // See whether we can approximate
            if (values1.length > 10 && values2.length > 10 && (values1.length + values2.length) > 50){
                entry.p = WilcoxonRankCalculator.calculateApproximatedP(values1, values2);
                if (data.direction == StatisticsResult.Direction.ONE) {
                    // Only the approximated p is halved here, while the exact path receives the
                    // direction as its twosided flag instead.
                    entry.p /= 2;
                }
            } else {
                // else calculate it using exact
                boolean twosided = data.direction == StatisticsResult.Direction.TWO;
                entry.p = WilcoxonRankCalculator.calculateExactP(values1, values2, twosided);
            }
            entry.property = data.sampleProperty;
            entry.comparison = StatisticsCalculator.getPropertyValuesString(selectedSamplePropertyValues);

            // This test object supplies only ratio and its interval, since p comes from the rank
            // calculation above. Unequal variances are not requested here.
            NormTwoSample test = new NormTwoSample(values1, values2);
            entry.ratio = StatisticsCalculator.antiLog(test.getDiffMean());
            if (values1.length == 0 || values2.length == 0){
                entry.ratio = Double.NaN;
            }
            entry.ciLow = StatisticsCalculator.antiLog(test.getLowerCIDiff());
            entry.ciHigh = StatisticsCalculator.antiLog(test.getUpperCIDiff());

            Summary summary1 = new Summary();            
            summary1.update(values1);
            double[] ci = summary1.confidenceMean(0.95);
            UnpairedPropertyValueEntry propertyEntry1 = new UnpairedPropertyValueEntry();
            propertyEntry1.value = selectedSamplePropertyValues.get(0);
            // Each group's mean is the antiLog of MathUtil.arithmeticMean of its values rather
            // than the test's getMeanX, and it is NaN for an empty group.
            propertyEntry1.mean = StatisticsCalculator.antiLog(MathUtil.arithmeticMean(values1));
            if (values1.length == 0){
                propertyEntry1.mean = Double.NaN;
            }
            propertyEntry1.ciLow = StatisticsCalculator.antiLog(ci[0]);
            propertyEntry1.ciHigh = StatisticsCalculator.antiLog(ci[1]);
            propertyEntry1.datapoints = values1.length;
            
            Summary summary2 = new Summary();            
            summary2.update(values2);
            double[] ci2 = summary2.confidenceMean(0.95);
            UnpairedPropertyValueEntry propertyEntry2 = new UnpairedPropertyValueEntry();
            propertyEntry2.value = selectedSamplePropertyValues.get(1);
            propertyEntry2.mean = StatisticsCalculator.antiLog(MathUtil.arithmeticMean(values2));
            if (values2.length == 0){
                propertyEntry2.mean = Double.NaN;
            }
            propertyEntry2.ciLow = StatisticsCalculator.antiLog(ci2[0]);
            propertyEntry2.ciHigh = StatisticsCalculator.antiLog(ci2[1]);
            propertyEntry2.datapoints = values2.length;
            
            // parent is set on both children before they are added, so getParent returns the entry
            // for every child in the list.
            propertyEntry1.parent = entry;
            propertyEntry2.parent = entry;
            
            entry.propertyValueEntries.add(propertyEntry1);
            entry.propertyValueEntries.add(propertyEntry2);

            Collections.sort(entry.propertyValueEntries, new Comparator<UnpairedPropertyValueEntry>() {
                @Override
                public int compare(UnpairedPropertyValueEntry entry1, UnpairedPropertyValueEntry entry2) {
                    return entry1.value.compareTo(entry2.value);
                }
            });

            result.add(entry);
        }

        StatisticsCalculator.sortAndCorrectMultipleTesting(result, statisticsResult);

        return result;
    }

    /**
     * Result row for one unpaired comparison. property holds the sample property name, and
     * comparison holds the string built from both selected values.
     */
    public static class MeanComparisonUnpairedEntry implements MeanComparisonEntriesCalculator.MeanComparisonEntry {
        public Target target;
        public double p;
        public String property;
        public String comparison;
        public Double ratio;
        public Double ciLow;
        public Double ciHigh;
        /**
         * Created empty with the entry so the calculating methods can add the two children
         * directly.
         */
        public List<UnpairedPropertyValueEntry> propertyValueEntries = new ArrayList<UnpairedPropertyValueEntry>();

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
     * Per-group details for one of the two selected property values, with mean and interval
     * back-transformed by antiLog.
     */
    public static class UnpairedPropertyValueEntry implements MeanComparisonEntriesCalculator.PropertyValueEntry {
        public String value;
        public double mean;
        public double ciLow;
        public double ciHigh;
        public int datapoints;

        /**
         * Private and written only by the enclosing class's methods, and read through getParent.
         */
        private MeanComparisonUnpairedEntry parent;

        @Override
        public MeanComparisonUnpairedEntry getParent() {
            return parent;
        }
    }

}
