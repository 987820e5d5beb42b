/*
 * Builds correlation entries for a target-correlation result. Each unordered pair of distinct
 * targets drawn from targets1 and targets2 is correlated once over the result's samples. r and p
 * are taken from the Pearson or Spearman figures, depending on the chosen test, and the entries
 * are sorted by p. When multiple-testing correction is on, the sorted p-values are replaced by
 * corrected ones. A pair whose calculation throws a math exception still yields an entry, with r
 * and p set to NaN.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.Pair;
import be.altara.biogazelle.qbaseplus.semantics.correlation.CorrelationCalculator;
import be.altara.biogazelle.qbaseplus.semantics.correlation.CorrelationResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.StatisticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.math.MathException;
import org.apache.commons.math.linear.MatrixIndexException;

public class CorrelationEntriesCalculator {
	private CorrelationEntriesCalculator() {
		// prevent instantiation
	}

	/**
	 * Plain result holder. When correction runs, p holds the corrected value rather than the raw
	 * test p-value.
	 */
	public static class TargetCorrelationEntry {
		public Target targetX;
		public Target targetY;
		public double r;
		public double p;
	}

	public static List<TargetCorrelationEntry> calculateTargetCorrelationEntries(StatisticsResult statisticsResult) {
		assert (statisticsResult.goal == StatisticsSettings.StatisticsGoal.TARGET_CORRELATION);
		assert (statisticsResult.data instanceof StatisticsResultTargetCorrelation);
		StatisticsResultTargetCorrelation statisticsResultCorrelation = (StatisticsResultTargetCorrelation) statisticsResult.data;

		Iterable<Sample> samples = StatisticsUtil.getCorrelationResultSamples(statisticsResult);

		List<TargetCorrelationEntry> entries = new ArrayList<CorrelationEntriesCalculator.TargetCorrelationEntry>();
		// Holds each pair in the order it was computed, and the checks below look it up both ways.
		// With targets1 = targets2 = {A, B}, only (A, B) is correlated, while (A, A), (B, A) and
		// (B, B) are skipped. This relies on Pair equality comparing its members.
		Set<Pair<Target, Target>> calculated = new HashSet<Pair<Target, Target>>();
		
		for (Target targetX : statisticsResultCorrelation.targets1) {
			for (Target targetY : statisticsResultCorrelation.targets2) {
				if (targetX == targetY) {
					continue;
				} else if (calculated.contains(new Pair<Target, Target>(targetX, targetY))) {
					continue;
				} else if (calculated.contains(new Pair<Target, Target>(targetY, targetX))) {
					continue;
				}

				CorrelationResult correlationResult = null;
				try {
					// The last argument is true only for a two-directional result.
					correlationResult = CorrelationCalculator.calculate((Experiment) statisticsResult.experiment.getOne(), targetX, targetY, true, samples, 
							statisticsResultCorrelation.direction == StatisticsResult.Direction.TWO);
				} catch (MatrixIndexException e) {
					// the correlation could not be calculated; p and r are set to NaN below
				} catch (MathException e) {
					// the correlation could not be calculated; p and r are set to NaN below
				}

				TargetCorrelationEntry entry = new TargetCorrelationEntry();
				entry.targetX = targetX;
				entry.targetY = targetY;
				// A null result means one of the caught exceptions was thrown; a test other than
				// Pearson or Spearman also leaves NaN.
				if (correlationResult != null) {
					if (statisticsResult.test == StatisticsSettings.StatisticsTest.CORRELATION_PEARSON) {
						entry.p = correlationResult.getPearsonP();
						entry.r = correlationResult.getPearsonR();
					} else if (statisticsResult.test == StatisticsSettings.StatisticsTest.CORRELATION_SPEARMAN) {
						entry.p = correlationResult.getSpearmanP();
						entry.r = correlationResult.getSpearmanR();
					} else {
						entry.p = Double.NaN;
						entry.r = Double.NaN;
					}
				} else {
					entry.p = Double.NaN;
					entry.r = Double.NaN;
				}

				calculated.add(new Pair<Target, Target>(targetX, targetY));
				entries.add(entry);
			}
		}

		// Sorts by ascending p; Double.compare ranks NaN above every number, so failed pairs end
		// up last.
		Collections.sort(entries, new Comparator<CorrelationEntriesCalculator.TargetCorrelationEntry>() {
			@Override
			public int compare(TargetCorrelationEntry entry1, TargetCorrelationEntry entry2) {
				return Double.compare(entry1.p, entry2.p);
			}
		});

		if (statisticsResultCorrelation.correctMultipleTesting == Boolean.TRUE.booleanValue()) {
			int numberOfEntries = entries.size();
			double[] pValues = new double[numberOfEntries];
			for (int i = 0; i < numberOfEntries; i++) {
				pValues[i] = entries.get(i).p;
			}
			// The correction receives the p-values in sorted order, and its output is written back
			// by index, so entry i gets the i-th corrected value.
			pValues = StatisticsCalculator.correct(pValues);
			for (int i = 0; i < numberOfEntries; i++) {
				entries.get(i).p = pValues[i];
			}

			return entries;
		} else {
			return entries;
		}
	}
}
