/*
 * Static helpers for the statistics calculations. They select included samples of type UNKNOWN by
 * property values, turn each sample's scaled CNRQ into a log10 array, and post-process p-values.
 * Mean comparison entries are sorted by ascending p and, when the result requests it, passed
 * through correct, which requires that ascending order; the survival analysis calls correct the
 * same way after its own sort. The group-ordering helper reads the experiment's CNRQ scaling
 * settings. No state is kept between calls.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class StatisticsCalculator {

    private StatisticsCalculator() {
    }

    /**
     * Performs B-H FDR multiple testing correction on p-values sorted in
     * ascending order.
     * 
     * @param input
     * @return double[]
     */
    public static final double[] correct(double[] input) {
        int numberOfEntries = input.length;
        double[] result = new double[numberOfEntries];
        // Works on a copy, so the caller's array is left unchanged; an empty array yields an empty
        // array.
        System.arraycopy(input, 0, result, 0, numberOfEntries);
        // Step-up pass from the second-to-last entry down: each value becomes the smaller of
        // n/rank*p and the already corrected value after it, which keeps the output
        // non-decreasing. The last entry stays as is, since n/n*p = p. Example [0.01, 0.02, 0.04]:
        // i=1 gives min(0.04, 1.5*0.02=0.03)=0.03, and i=0 gives min(0.03, 3*0.01)=0.03, so the
        // result is [0.03, 0.03, 0.04].
        for (int i = numberOfEntries - 2; i >= 0; i--) {
            /*
             * use the one based ranking here (so if i starts at 0, add 1 to its
             * value)
             */
            double order = i + 1;
            double corrected = numberOfEntries / order * result[i];

            /*
             * add a check to see if value is NaN
             */
            if (!Double.isNaN(result[i + 1])) {
                // Reached only when the next value is a number: an entry followed by NaN keeps its
                // raw p, and the entries before it are capped by that raw value.
                result[i] = Math.min(result[i + 1], corrected);
            }
        }
        return result;
    }

    /**
     * Values come in sample order, skipping samples with no combination or no scaled CNRQ, so the
     * array can be shorter than the sample count.
     */
    public static double[] getLogValues(Iterable<Sample> samples, Target target) {
        /*
         * get the values
         */
        Collection<Double> values = new ArrayList<Double>();
        for (Sample sample : samples) {
            TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
            double value = getLogValue(tsc);
            if (!Double.isNaN(value)) {
                values.add(getLogValue(tsc));
            }
        }
        return convert(values);
    }

    /**
     * A scaled CNRQ of 0 gives negative infinity, which getLogValues keeps; a negative value gives
     * NaN, which getLogValues drops.
     */
    public static double getLogValue(TargetSampleCombination tsc) {
        if (tsc == null || tsc.scaledCnrq.get() == null) {
            return Double.NaN;
        } else {
            return Math.log10(tsc.scaledCnrq.get());
        }
    }

    public static double[] convert(Collection<Double> input) {
        return ArrayUtils.toPrimitive(input.toArray(new Double[input.size()]));
    }

    /**
     * Sort the result.
     * 
     * The result will be sorted based on the p-value if a mean comparison was
     * requested.
     * 
     * @param result
     */
    public static void sortAndCorrectMultipleTesting(
                                                     List<? extends MeanComparisonEntriesCalculator.MeanComparisonEntry> result,
                                                     StatisticsResult statisticsResult) {
        // With assertions disabled, a result of another kind fails at the cast below with a
        // ClassCastException.
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;

        StatisticsResultMeanComparison statisticsResultMeanComparison = (StatisticsResultMeanComparison) statisticsResult.data;

        /*
         * sort according to p
         */
        Collections.sort(result, new Comparator<MeanComparisonEntriesCalculator.MeanComparisonEntry>() {
            @Override
            public int compare(MeanComparisonEntriesCalculator.MeanComparisonEntry entry1,
                               MeanComparisonEntriesCalculator.MeanComparisonEntry entry2) {
                // Double.compare puts NaN p-values after all numbers; correct depends on this
                // ascending order.
                return Double.compare(entry1.getP(), entry2.getP());
            }
        });

        /*
         * do the multiple testing correction
         */
        if (statisticsResultMeanComparison.correctMultipleTesting) {
            // Corrected values are written back by index, so each entry keeps its place in the
            // raw-p order.
            int numberOfEntries = result.size();
            double[] pValues = new double[numberOfEntries];
            for (int i = 0; i < numberOfEntries; i++) {
                pValues[i] = result.get(i).getP();
            }
            pValues = correct(pValues);
            for (int i = 0; i < numberOfEntries; i++) {
                result.get(i).setP(pValues[i]);
            }
        }
    }

    /**
     * Returns the single included UNKNOWN sample matching both property values, or null when none
     * matches or a second match appears; both property values must be non-null.
     */
    public static Sample getSample(String property1, String propertyValue1, String property2, String propertyValue2,
                                   Iterable<Sample> samples) {
        Sample result = null;
        for (Sample sample : samples) {
            if (sample.excluded.get() == Boolean.FALSE && sample.sampleType.get() == SampleType.UNKNOWN
                && propertyValue1.equals(sample.properties.get(property1))
                && propertyValue2.equals(sample.properties.get(property2))) {
                if (result != null)
                    // null if there is more than one element that matches this
                    // criteria
                    return null;
                else
                    result = sample;
            }
        }
        return result;
    }

    /**
     * The result is a lazy filtered view over experiment.samples, so both filters run again on
     * each iteration and see later changes to that collection.
     */
    public static Iterable<Sample> getSamples(Experiment experiment, final String sampleProperty,
                                              final String samplePropertyValue) {
        Iterable<Sample> samples = Iterables.filter(experiment.samples.get(), new Predicate<Sample>() {
            @Override
            public boolean apply(Sample sample) {
                if (sample.excluded.get() == Boolean.FALSE && sample.sampleType.get() == SampleType.UNKNOWN)
                    return true;
                else
                    return false;
            }
        });
        return Iterables.filter(samples, new Predicate<Sample>() {
            @Override
            public boolean apply(Sample sample) {
                return samplePropertyValue.equals(sample.properties.get(sampleProperty));
            }
        });
    }

    /**
     * For example, [a, b, c] gives "a / b / c", and an empty list gives an empty string.
     */
    public static String getPropertyValuesString(List<String> samplePropertyValues) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < samplePropertyValues.size(); i++) {
            builder.append(samplePropertyValues.get(i));
            if (i != samplePropertyValues.size() - 1)
                builder.append(" / ");
        }
        return builder.toString();
    }

    public static List<String> getSelectedPropertyValuesGroupLast(StatisticsResult statisticsResult) {
        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.MEAN_COMPARISON;
        assert statisticsResult.data instanceof StatisticsResultMeanComparison;

        StatisticsResultMeanComparison statisticsResultMeanComparison = (StatisticsResultMeanComparison) statisticsResult.data;

        String selectedProperty = statisticsResultMeanComparison.sampleProperty;
        // Copied before sorting, so the list held by the result is not reordered.
        List<String> selectedSamplePropertyValues = new ArrayList<String>(
            statisticsResultMeanComparison.samplePropertyValues);
        Collections.sort(selectedSamplePropertyValues);
        if (statisticsResult.experiment.getOne().cnrqScalingType.get() == CNRQScalingType.CHOSEN_GROUP) {
            String scalingGroupProperty = statisticsResult.experiment.getOne().cnrqGroupScalingProperty.get();
            String scalingGroupPropertyValue = statisticsResult.experiment.getOne().cnrqGroupScalingPropertyValue
                .get();
            if (selectedProperty.equals(scalingGroupProperty)) {
                /*
                 * Move the scaling group's property value to the end of the
                 * list.
                 */
                for (int i = 0; i < selectedSamplePropertyValues.size(); i++) {
                    // The match swaps places with the last element instead of shifting the others,
                    // so the rest can lose alphabetical order: sorted [A, B, C] with scaling value
                    // A becomes [C, B, A]. The loop then meets A at the end and swaps it with
                    // itself.
                    if (selectedSamplePropertyValues.get(i).equals(scalingGroupPropertyValue)) {
                        String tmp = selectedSamplePropertyValues.get(selectedSamplePropertyValues.size() - 1);
                        selectedSamplePropertyValues.set(selectedSamplePropertyValues.size() - 1,
                            selectedSamplePropertyValues.get(i));
                        selectedSamplePropertyValues.set(i, tmp);
                    }
                }
                return selectedSamplePropertyValues;
            }
        }
        return selectedSamplePropertyValues;
    }

    /**
     * Inverse of getLogValue; for example, 2.0 gives 100.0.
     */
    public static double antiLog(double value) {
        return Math.pow(10, value);
    }

    public static int numberOfNonNaN(double[] values) {
        int result = 0;
        for (double value : values) {
            if (!Double.isNaN(value)) {
                result++;
            }
        }
        return result;
    }

}
