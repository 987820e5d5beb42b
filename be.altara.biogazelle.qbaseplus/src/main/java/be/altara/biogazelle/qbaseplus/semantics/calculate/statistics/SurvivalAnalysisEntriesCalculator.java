package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import com.imsl.stat.ProportionalHazards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SurvivalAnalysisEntriesCalculator {

    /**
     * One Cox proportional hazards fit per target, using log10 expression as the only covariate.
     * Results are sorted by p, with NaN last.
     */
    public static List<SurvivalAnalysisEntry> calculateCoxProportionalHazardsEntries(
                                                                                     StatisticsResult statisticsResult) {

        assert statisticsResult.goal == StatisticsSettings.StatisticsGoal.SURVIVAL_ANALYSIS;
        assert statisticsResult.data instanceof StatisticsResultSurvivalAnalysis;

        StatisticsResultSurvivalAnalysis statisticsResultSurvivalAnalysis = (StatisticsResultSurvivalAnalysis) statisticsResult.data;

        List<SurvivalAnalysisEntry> result = new ArrayList<SurvivalAnalysisEntry>();
        String statusProperty = statisticsResultSurvivalAnalysis.statusProperty;
        String eventValue = statisticsResultSurvivalAnalysis.eventPropertyValue;
        String noEventValue = statisticsResultSurvivalAnalysis.noEventPropertyValue;
        List<Sample> samples = new ArrayList<Sample>();
        // This list is built once, so row i of every target's matrix is the same sample.
        for (Sample sample : statisticsResult.experiment.getOne().samples.get()) {
            if (sample.excluded.get() == Boolean.FALSE && sample.sampleType.get() == SampleType.UNKNOWN) {
                samples.add(sample);
            }
        }
        /*
         * Transform the input value for time to double. If the time values
         * entered by the users are not valid, they become NaN and those
         * samples will not be taken into account for the Cox analysis.
         * 
         * Also induce the value for censor based on the provided event and
         * noEvent values.
         * 
         * Finally, set up the design (independent) variable. This is the gene
         * expression.
         * 
         * Primitive double[] are used instead of e.g. arraylist and alike
         * because the imsl class accepts a two-dimensional array.
         */
        for (Target target : statisticsResultSurvivalAnalysis.targets) {
            /*
             * Initialize the input data structure. Matrix will be filled in
             * based on the sample and the target.
             */
            double[][] coxInputValues = new double[samples.size()][];
            for (int i = 0; i < samples.size(); i++) {
                Sample sample = samples.get(i);
                /*
                 * Three dimension: one for time, one for censor, one for design
                 * (independent) variable (gene).
                 */
                double[] sampleValues = new double[3];
                String timePropertyValue = sample.properties.get(statisticsResultSurvivalAnalysis.timeProperty);
                // Missing or unparsable times become NaN, and the fit counts that row as missing.
                if (timePropertyValue != null) {
                    try {
                        sampleValues[0] = Double.parseDouble(timePropertyValue);
                    } catch (NumberFormatException nfe) {
                        sampleValues[0] = Double.NaN;
                    }
                } else {
                    sampleValues[0] = Double.NaN;
                }
                // With column 1 as the censor column, 0 marks an observed event and 1 a censored
                // time. Any other status is NaN, so the row is treated as missing.
                if (eventValue.equals(sample.properties.get(statusProperty))) {
                    sampleValues[1] = 0;
                } else if (noEventValue.equals(sample.properties.get(statusProperty))) {
                    sampleValues[1] = 1;
                } else {
                    sampleValues[1] = Double.NaN;
                }
                // NaN when the sample has no scaled CNRQ for this target.
                sampleValues[2] = StatisticsCalculator
                    .getLogValue(sample.getTargetSampleCombination(target));
                /*
                 * Set up the array
                 */
                coxInputValues[i] = sampleValues;
            }
            /*
             * PH is the algorithm used to do the Cox PH regression.
             */
            ProportionalHazards ph = new ProportionalHazards(coxInputValues, new int[] { 1 }, new int[] { 2 });
            /*
             * Set the censor column
             */
            ph.setCensorColumn(1);
            /*
             * Initialize an result entry
             */
            SurvivalAnalysisEntry entry = new SurvivalAnalysisEntry();
            entry.target = target;
            try {
                // Row 0 is the only coefficient. Columns 0, 1 and 3 are read as its estimate,
                // standard error and p-value.
                entry.p = ph.getParameterStatistics()[0][3];
                /*
                 * Take into account the number of tails.
                 */
                if (statisticsResultSurvivalAnalysis.direction == StatisticsResult.Direction.ONE) {
                    entry.p = entry.p / 2.0;
                }
                double beta = ph.getParameterStatistics()[0][0];
                // Hazard ratio per tenfold rise in expression, because the covariate is log10.
                entry.hr = Math.exp(beta);
                double stddev = ph.getParameterStatistics()[0][1];
                /*
                 * Show 95% confidence level by default
                 */
                entry.ciLow = Math.exp(beta - 1.96 * stddev);
                // 1.96 is the two-sided 95% normal quantile. For example, beta 0.5 and stddev 0.2
                // give roughly 1.11 to 2.44.
                entry.ciHigh = Math.exp(beta + 1.96 * stddev);
                /*
                 * Subtract the number of rows with missing data
                 */
                entry.datapoints = samples.size() - ph.getNumberRowsMissing();
            } catch (ProportionalHazards.ClassificationVariableLimitException classE) {
                // When the fit fails, hr, ciLow, ciHigh and datapoints stay null.
                entry.p = Double.NaN;
            } catch (IllegalArgumentException classE) {
                entry.p = Double.NaN;
            }
            result.add(entry);
        }
        /*
         * Sort the result entries
         */
        Collections.sort(result, new Comparator<SurvivalAnalysisEntry>() {
            @Override
            public int compare(SurvivalAnalysisEntry entry1, SurvivalAnalysisEntry entry2) {
                // NaN p-values sort last. correct() needs this ascending order.
                return Double.compare(entry1.p, entry2.p);
            }
        });

        /*
         * If the multiple testing correction should be performed, do it
         */
        if (statisticsResultSurvivalAnalysis.correctMultipleTesting) {
            int numberOfEntries = result.size();
            double[] pValues = new double[numberOfEntries];
            for (int i = 0; i < numberOfEntries; i++) {
                pValues[i] = result.get(i).p;
            }
            pValues = StatisticsCalculator.correct(pValues);
            for (int i = 0; i < numberOfEntries; i++) {
                result.get(i).p = pValues[i];
            }
            return result;
        } else {
            return result;
        }
    }

    public static class SurvivalAnalysisEntry {
        public Target target;
        public double p;
        /**
         * These fields are null when the fit failed; p is then NaN.
         */
        public Double hr;
        public Double ciLow;
        public Double ciHigh;
        public Integer datapoints;
    }
}
