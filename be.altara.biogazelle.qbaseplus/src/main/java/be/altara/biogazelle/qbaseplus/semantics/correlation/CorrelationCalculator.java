package be.altara.biogazelle.qbaseplus.semantics.correlation;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.SpearmanCalculator;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.MathException;
import org.apache.commons.math.linear.MatrixIndexException;
import org.apache.commons.math.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math.stat.ranking.NaturalRanking;

/**
 * A static class to compute the Pearson and Spearman correlation coefficient between
 * two targets.
 */
public class CorrelationCalculator {

    /**
     * Private constructor. This is a static non-instantiatable class.
     */
    private CorrelationCalculator() {
    }

    /**
     * Static method to compute the Pearson and Spearman correlation coefficient between
     * two targets, using the given samples in which the two TargetSampleCombinations
     * of that sample for the two targets are effective.
     * 
     * @param experiment
     *            The experiment mean to use in calculation.
     * @param targetX
     *            The first target mean to use in calculation.
     * @param targetY
     *            The second target mean to use in calculation.
     * @param log
     *            If log is set to 'true' we compute the log10 for every value, else we work
     *            with the raw non-transformed value.
     * @param samples
     *            Iterable of samples we will use to do the correlation. Should be not null.
     * @param twosided
     *            If you set twosided to true, we will calculate the two sided p-value. If
     *            you set it to false we will calculate the the one sided p-value.
     * @return
     *         Returns a CorrelationResult with calculated correlation or null if something
     *         is missing (ex: no experiment, no targets, no reference targets, fewer than
     *         two usable samples)
     */
    public static CorrelationResult calculate(Experiment experiment, Target targetX, Target targetY,
            boolean log, Iterable<Sample> samples, boolean twosided)
            throws MatrixIndexException, MathException {

        // Missing inputs give null rather than an exception, so callers must check the result.
        if (experiment == null || targetX == null || targetY == null) {
            return null;
        }

        // check param correctly set
        if (experiment.calcSettings.normalizationType.get() == NormalizationType.REFERENCE_TARGETS
                && experiment.referenceTargets.get().size() == 0) {
            // Reference-target normalization with no reference targets configured yields no
            // result.
            return null;
        }

        // vector with correct sample
        List<Double> xValues = new ArrayList<Double>();
        List<Double> yValues = new ArrayList<Double>();

        // samples must not be null, because the for-each loop throws a NullPointerException on it.
        for (Sample sample : samples) {
            // take TSC
            TargetSampleCombination tscX = sample.getTargetSampleCombination(targetX);
            TargetSampleCombination tscY = sample.getTargetSampleCombination(targetY);

            // check cnrq
            if (tscX == null || tscY == null) {
                // A sample is dropped for both targets at once, so index i in xValues and yValues
                // always refers to the same sample.
                continue;
            }
            // Values that are not effective are skipped, as are NaN values below.
            if (!tscX.scaledCnrq.isEffective() || !tscY.scaledCnrq.isEffective()) {
                continue;
            }
            // get Scaled CNRQ
            double cnrqX = tscX.scaledCnrq.getdouble();
            double cnrqY = tscY.scaledCnrq.getdouble();
            if (Double.isNaN(cnrqX) || Double.isNaN(cnrqY)) {
                continue;
            }
            if (log) {
                // Base-10 log: a scaled CNRQ of 100 becomes 2, and 0.1 becomes -1.
                xValues.add(Math.log10(cnrqX));
                yValues.add(Math.log10(cnrqY));
            } else {
                xValues.add(cnrqX);
                yValues.add(cnrqY);
            }
        }

        // A correlation needs at least two paired values; with fewer, the method returns null.
        if (xValues.size() < 2) {
            return null;
        }

        // parse to a double[][] for calculator
        double[][] values = new double[xValues.size()][2];
        // One row per sample, with X in column 0 and Y in column 1, which is the layout
        // PearsonsCorrelation expects for two variables.
        for (int i = 0; i < values.length; i++) {
            values[i][0] = xValues.get(i);
            values[i][1] = yValues.get(i);
        }

        // Pearson
        PearsonsCorrelation pearson = new PearsonsCorrelation(values);
        // Entry (0, 1) of the 2x2 correlation matrix is the X-Y coefficient.
        double pearsonR = pearson.getCorrelationMatrix().getEntry(0, 1);
        // Commons Math reports two-sided p-values, so the one-sided value is half of it: 0.04
        // becomes 0.02.
        double pearsonP = pearson.getCorrelationPValues().getEntry(0, 1);
        if (!twosided) {
            pearsonP = pearsonP / 2;
        }

        // Spearman (Pearson correlation of the ranks)
        double[] xRank = new double[xValues.size()];
        double[] yRank = new double[xValues.size()];
        // NaturalRanking works on plain double arrays, so the lists are copied out first.
        for (int i = 0; i < xRank.length; i++) {
            xRank[i] = xValues.get(i);
            yRank[i] = yValues.get(i);
        }

        // transform values to ranks
        NaturalRanking ranking = new NaturalRanking();
        // The default NaturalRanking gives tied values their average rank, so {5, 5, 9} becomes
        // {1.5, 1.5, 3}. Each variable is ranked on its own.
        xRank = ranking.rank(xRank);
        yRank = ranking.rank(yRank);

        // parse to a double[][] for calculator
        values = new double[xRank.length][2];
        for (int i = 0; i < values.length; i++) {
            values[i][0] = xRank[i];
            values[i][1] = yRank[i];
        }

        // Spearman's coefficient is Pearson's coefficient computed on the ranks.
        PearsonsCorrelation spearman = new PearsonsCorrelation(values);
        double spearmanR = spearman.getCorrelationMatrix().getEntry(0, 1);
        // The adjustment runs the other way from Pearson: the value from pSpearman is doubled for
        // the two-sided case and capped at 1. For example, 0.3 gives 0.6 and 0.7 gives 1.
        double spearmanP = SpearmanCalculator.pSpearman(spearmanR, values.length);
        if (twosided) {
            spearmanP = Math.min(1, 2 * spearmanP);
        }

        // return result
        return new CorrelationResult(pearsonR, pearsonP, spearmanR, spearmanP);
    }

}
