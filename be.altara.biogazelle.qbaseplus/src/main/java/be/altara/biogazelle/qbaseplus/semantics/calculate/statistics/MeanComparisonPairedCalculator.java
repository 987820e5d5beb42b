/*
 * Computes paired per-target comparisons between two selected values of a sample property, using
 * either a one-sample t-test or a Wilcoxon signed-rank test on paired log differences. Both public
 * methods follow the same path. They pick the two property values, build sample pairs that share a
 * value of the pairing property, turn each pair into a per-target difference, test the differences
 * and fill one entry per target. Each entry also gets a back-transformed mean difference as ratio,
 * with its confidence interval. The finished list goes to
 * StatisticsCalculator.sortAndCorrectMultipleTesting only after every target has been added.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.Pair;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import com.imsl.Warning;
import com.imsl.stat.Cdf;
import com.imsl.stat.NormOneSample;
import com.imsl.stat.WilcoxonRankSum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds only static methods and no state, so calls do not depend on each other.
 */
public class MeanComparisonPairedCalculator {

    /**
     * Calculate a list of entries with a paired T-test.
     * 
     * @pre statisticsResult != null
     * @pre statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
     * @pre statisticsResult.data instanceof StatisticsResultMeanComparison;
     * @return one entry per target, sorted and corrected for multiple testing
     */
    public static List<MeanComparisonPairedEntry> calculatePairedTTestEntries(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;
        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison)statisticsResult.data;

        List<MeanComparisonPairedEntry> result = new ArrayList<MeanComparisonPairedEntry>();

        List<String> selectedSamplePropertyValues = StatisticsCalculator.getSelectedPropertyValuesGroupLast(statisticsResult);
        Collection<Pair<Sample, Sample>> samplePairs = getSamplePairs(statisticsResult, selectedSamplePropertyValues);
        for (Target target : data.targets) {
            // Each difference is the first selected value minus the second, per target, so the
            // number of usable pairs can differ between targets when a log value is NaN.
            Collection<Double> values = getDifferences(target, samplePairs);

            // The one-sample test checks the differences and also supplies the mean and interval
            // used for ratio below.
            NormOneSample test = new NormOneSample(StatisticsCalculator.convert(values));
            MeanComparisonPairedEntry entry = new MeanComparisonPairedEntry();
            entry.target = target;
            entry.p = test.getTTestP();
            if (data.direction == StatisticsResult.Direction.ONE) {
                // For a one-directional comparison the library p is halved, so for example 0.08
                // becomes 0.04.
                entry.p /= 2;
            }
            entry.property = data.sampleProperty;
            entry.comparison = StatisticsCalculator.getPropertyValuesString(selectedSamplePropertyValues);
            entry.ratio = StatisticsCalculator.antiLog(test.getMean());
            // With no pairs, ratio is forced to NaN instead of taking the library mean, while the
            // interval bounds are still read from the test.
            if (values.size() == 0) {
                entry.ratio = Double.NaN;
            }
            entry.ciLow = StatisticsCalculator.antiLog(test.getLowerCIMean());
            entry.ciHigh = StatisticsCalculator.antiLog(test.getUpperCIMean());
            // pairs counts every non-NaN difference, zero differences included.
            entry.pairs = values.size();

            result.add(entry);
        }

        // Runs once after the loop so sorting and the correction see the complete list of targets.
        StatisticsCalculator.sortAndCorrectMultipleTesting(result, statisticsResult);

        return result;
    }

    /**
     * Calculate a list of entries with a Wilcoxon signed-rank test.
     * 
     * @pre statisticsResult != null
     * @pre statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
     * @pre statisticsResult.data instanceof StatisticsResultMeanComparison;
     * @return one entry per target, sorted and corrected for multiple testing
     */
    public static List<MeanComparisonPairedEntry> calculateWilcoxonSignedRankEntries(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;
        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison)statisticsResult.data;

        List<MeanComparisonPairedEntry> result = new ArrayList<MeanComparisonPairedEntry>();

        List<String> selectedSamplePropertyValues = StatisticsCalculator.getSelectedPropertyValuesGroupLast(statisticsResult);
        Collection<Pair<Sample, Sample>> samplePairs = getSamplePairs(statisticsResult, selectedSamplePropertyValues);
        for (Target target : data.targets) {
            Collection<Double> values = getDifferences(target, samplePairs);

            // Zero differences go into neither list, so they drop out of the signed-rank count n.
            // Negatives are stored as absolute values so both lists can be ranked together.
            Collection<Double> positives = new ArrayList<Double>();
            Collection<Double> negatives = new ArrayList<Double>();
            for (double d : values) {
                if (d < 0) {
                    negatives.add(Math.abs(d));
                } else if (d > 0) {
                    positives.add(d);
                }
            }

            // W is taken in both directions and the smaller is kept. For example, differences 1,
            // -2 and 3 rank to 1, 2 and 3, giving 4 for the positives and 2 for the negatives, so
            // w is 2.
            double w = calculateW(positives, negatives);
            double w2 = calculateW(negatives, positives);
            w = Math.min(w, w2);

            double p;
            // NaN w comes from calculateW when there are no nonzero differences or the library
            // rejects the input, and then p stays NaN.
            if (Double.isNaN(w)) {
                p = Double.NaN;
            } else {
                int n = negatives.size() + positives.size();
                // Above 50 nonzero differences a normal approximation is used. For n = 60 the mean
                // is 915 and the standard deviation is the root of 18452.5, about 135.8.
                if (n > 50) {
                    // normal approximation for large samples
                    double z = (w - n * (n + 1) / 4.0) / Math.sqrt(n * (n + 1.0) * (2 * n + 1) / 24.0);
                    // The absolute value of z puts the probability in the upper tail, counted once
                    // for ONE and doubled otherwise.
                    double phi = Cdf.normal(Math.abs(z));
                    if (data.direction == StatisticsResult.Direction.ONE) {
                        p = 1 - phi;
                    } else {
                        p = 2 * (1 - phi);
                    }
                } else {
                    // Tied absolute differences get average ranks, so w can end in .5, and it is
                    // rounded to an integer for the exact lookup.
                    int wi = (int)Math.round(w);
                    if (data.direction == StatisticsResult.Direction.ONE) {
                        p = WilcoxonSignedRankCalculator.calculateP(wi, n);
                    } else {
                        double p1 = WilcoxonSignedRankCalculator.calculateP(wi, n);
                        // The mirror statistic is the total rank sum minus wi. For n = 5 the total
                        // is 15, so wi = 2 pairs with 13, and the smaller of the two probabilities
                        // is doubled.
                        int wi2 = (n * (n + 1) / 2) - wi;
                        double p2 = WilcoxonSignedRankCalculator.calculateP(wi2, n);

                        p = 2 * Math.min(p1, p2);
                    }
                }
            }

            MeanComparisonPairedEntry entry = new MeanComparisonPairedEntry();
            entry.target = target;
            entry.p = p;
            entry.property = data.sampleProperty;
            entry.comparison = StatisticsCalculator.getPropertyValuesString(selectedSamplePropertyValues);
            // The signed-rank path still uses the one-sample test, but only for ratio and its
            // interval, not for p.
            NormOneSample test = new NormOneSample(StatisticsCalculator.convert(values));
            entry.ratio = StatisticsCalculator.antiLog(test.getMean());
            if (values.size() == 0) {
                entry.ratio = Double.NaN;
            }
            entry.ciLow = StatisticsCalculator.antiLog(test.getLowerCIMean());
            entry.ciHigh = StatisticsCalculator.antiLog(test.getUpperCIMean());
            entry.pairs = values.size();

            result.add(entry);
        }

        StatisticsCalculator.sortAndCorrectMultipleTesting(result, statisticsResult);

        return result;
    }

    /**
     * Returns the rank sum of the first collection within the pooled values of both, which the
     * caller treats as W. Empty inputs skip the library: both empty gives NaN, an empty first
     * gives 0, and an empty second gives the sum of all ranks, n(n+1)/2, which is 6 for three
     * values.
     */
    private static double calculateW(Collection<Double> positives, Collection<Double> negatives) {
        if (positives.size() == 0 && negatives.size() == 0) {
            return Double.NaN;
        } else if (positives.size() == 0) {
            return 0;
        } else if (negatives.size() == 0) {
            int n = positives.size();
            return n * (n + 1) / 2;
        } else {
            // Turns off the library's warning output before the rank-sum test runs.
            Warning.setOut(null);
            try {
                WilcoxonRankSum sum = new WilcoxonRankSum(StatisticsCalculator.convert(positives), StatisticsCalculator.convert(negatives));
                sum.compute();
                // Either library exception turns into NaN for this target instead of aborting the
                // whole list.
                return sum.getStatistics()[0];
            } catch (IllegalArgumentException e) {
                return Double.NaN;
            } catch (ArrayIndexOutOfBoundsException e) {
                return Double.NaN;
            }
        }
    }

    /**
     * Builds at most one pair per value of the pairing property. The sample with the first
     * selected property value becomes a and the one with the second becomes b, and the value is
     * skipped unless both samples exist. selectedSamplePropertyValues must hold at least two
     * entries.
     */
    private static Collection<Pair<Sample, Sample>> getSamplePairs(StatisticsResult statisticsResult, List<String> selectedSamplePropertyValues) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;

        StatisticsResultMeanComparison data = (StatisticsResultMeanComparison)statisticsResult.data;
        String pairingProperty = data.pairingProperty;
        Collection<String> pairingPropertyValues = ((Experiment)statisticsResult.experiment.getOne()).getAllSamplePropertyValues(pairingProperty);
        String property = data.sampleProperty;
        String propertyValue1 = selectedSamplePropertyValues.get(0);
        String propertyValue2 = selectedSamplePropertyValues.get(1);
        Iterable<Sample> samples = ((Experiment)statisticsResult.experiment.getOne()).samples.get();

        List<Pair<Sample, Sample>> samplePairs = new ArrayList<Pair<Sample, Sample>>();
        for (String pairingPropertyValue : pairingPropertyValues) {
            Sample sample1 = StatisticsCalculator.getSample(pairingProperty, pairingPropertyValue, property, propertyValue1, samples);
            Sample sample2 = StatisticsCalculator.getSample(pairingProperty, pairingPropertyValue, property, propertyValue2, samples);
            if (sample1 != null && sample2 != null) {
                samplePairs.add(new Pair<Sample, Sample>(sample1, sample2));
            }
        }

        return samplePairs;
    }

    private static Collection<Double> getDifferences(Target target, Collection<Pair<Sample, Sample>> samplePairs) {
        Collection<Double> values = new ArrayList<Double>();
        for (Pair<Sample, Sample> samplePair : samplePairs) {
            TargetSampleCombination tsc1 = samplePair.a.getTargetSampleCombination(target);
            TargetSampleCombination tsc2 = samplePair.b.getTargetSampleCombination(target);

            double value1 = StatisticsCalculator.getLogValue(tsc1);
            double value2 = StatisticsCalculator.getLogValue(tsc2);
            double diff = value1 - value2;
            // A NaN difference means a log value is missing for this target in either sample, and
            // that pair is left out.
            if (!Double.isNaN(diff)) {
                values.add(diff);
            }
        }
        return values;
    }

    /**
     * Result row for one target. Paired rows carry no per-value details, so
     * getPropertyValueEntries returns a new empty list on each call.
     */
    public static class MeanComparisonPairedEntry implements MeanComparisonEntriesCalculator.MeanComparisonEntry {
        public Target target;
        public double p;
        public String property;
        public String comparison;
        public Double ratio;
        public Double ciLow;
        public Double ciHigh;
        public int pairs;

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
            return new ArrayList<MeanComparisonEntriesCalculator.PropertyValueEntry>();
        }
    }

}
