/*
 * Prints an Experiment's derived values to standard output as plain-text tables for inspection.
 * Each public method reads values from the experiment's runs, targets, samples and their
 * combinations, and writes them as rows and columns separated by a four-space gap, mostly as value
 * +/- standard error pairs. ModifyUtil's sorting helpers fix the row and column order, and the
 * private prefix and header helpers print the labels. printAll calls the public printers in a
 * fixed sequence, and printCNRQMatrixWithDifferentE switches the experiment's amplification
 * efficiency type, so the printers called after it see the last type it set.
 */
package be.altara.biogazelle.qbaseplus.semantics.debug;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.number.real.RealBeed;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class ExperimentPrint {
	private ExperimentPrint() {
		super();
	}

	/**
	 * Separates a value from its standard error, giving cells such as "21.5 +/- 0.2".
	 */
	private final static String PLUS_MINUS = " +/- ";

	/**
	 * Printed in a cell when the sample has no combination with that target.
	 */
	private final static String NO_TSC = "No TSC";

	/**
	 * Written after every cell, label and header entry; nothing is padded, so columns line up only
	 * when entries have similar widths.
	 */
	private final static String HORIZONTAL_SPACE = "    ";

	/**
	 * For each run, prints a summary line, a numbered column header and then the wells laid out as
	 * a grid of rows and columns, one cell per well with its position, target, sample, Cq and
	 * manual-exclusion flag.
	 */
	public final static void printRuns(Experiment experiment) {
		for (Run run : experiment.runs.get()) {
			System.out.println("Run: " + run.name.get() + ", " +
					"nbColumns: " + run.getNumberOfColumns() + ", " +
					"nbRows: " + run.getNumberOfRows() + ", " +
					"nbWells: " + Iterables.size(run.wells));
			// Leading gap so the column numbers start past the row label and sit roughly above the
			// cells.
			System.out.print(HORIZONTAL_SPACE);
			printColumnHeader(run.getNumberOfColumns());
			// One iterator serves all rows, so wells fill the grid row by row: in a 2-row,
			// 3-column run the first three sorted wells go to row A and the next three to row B.
			Iterator<Well> sortedWells = run.getSortedWells().iterator();
			for (int i = 0; i < run.getNumberOfRows(); i ++) {
				// A single-column run labels rows 1, 2, 3 and so on; any other run labels them
				// with letters taken from the zero-based row index.
				if (run.getNumberOfColumns() == 1) {
					printRowPrefixInt(i + 1);
				} else {
					printRowPrefixChar(i);
				}
				for (int j = 0; j < run.getNumberOfColumns(); j ++) {
					// When the run has fewer wells than rows times columns, the trailing cells
					// stay empty; wells past that count are not printed.
					if (sortedWells.hasNext()) {
						Well well = sortedWells.next();
						// A missing target or sample is printed as "null" through string
						// concatenation rather than being dereferenced.
						String targetName = well.getTarget() != null ? well.getTarget().name.get() : null;
						TargetType targetType = well.getTarget() != null ? well.getTarget().targetType.get() : null;
						String sampleName = well.getSample() != null ? well.getSample().name.get() : null;
						// The sample type can be null even when the sample exists, hence the
						// second check before toString.
						String sampleType = well.getSample() != null ? (well.getSample().sampleType.get() != null ? well.getSample().sampleType.get().toString() : null) : null;
						System.out.print("position=" + well.position.get() + ", " +
								"target=" + targetName + ", " +
								"target type=" + targetType + ", " +
								"sample=" + sampleName + ", " +
								"sample type=" + sampleType + ", " +
								"Cq=" + well.cq.getDouble() + ", " +
								"excludedManually=" + well.manualExcluded.get());
						System.out.print(HORIZONTAL_SPACE);
					}
				}
				System.out.println();
			}
			System.out.println();
		}
	}

	private final static void printTargetHeader(Collection<Target> sortedTargets) {
		for (Target target : sortedTargets) {
			System.out.print(target.name.get());
			System.out.print(HORIZONTAL_SPACE);
		}
		System.out.println();
	}

	private final static void printTargetPrefix(Target target) {
		System.out.print(target.name.get());
		System.out.print(HORIZONTAL_SPACE);
	}

	private final static void printSamplePrefix(Sample sample) {
		System.out.print(sample.name.get());
		System.out.print(HORIZONTAL_SPACE);
	}

	private final static void printRunPrefix(Run run) {
		System.out.print(run.name.get());
		System.out.print(HORIZONTAL_SPACE);
	}

	/**
	 * Prints 1-based column numbers and ends the line, e.g. 3 gives "1    2    3    " and a
	 * newline; a null count prints nothing, not even the newline.
	 */
	private final static void printColumnHeader(Long nbColumns) {
		if (nbColumns != null) {
			for (int i = 1; i <= nbColumns; i ++) {
				System.out.print(i);
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	private final static void printRowPrefixChar(int row) {
		// Character arithmetic on the zero-based row: 0 gives "A", 2 gives "C".
		String rowStr = String.valueOf((char)('A' + row));
		System.out.print(rowStr);
		System.out.print(HORIZONTAL_SPACE);
	}

	private final static void printRowPrefixInt(int row) {
		System.out.print(row);
		System.out.print(HORIZONTAL_SPACE);
	}

	/**
	 * The title is printed without a newline so the target header completes its line; then one row
	 * per sorted sample and one column per sorted target, each cell showing the average Cq +/- its
	 * standard error.
	 */
	public final static void printCQMatrix(Experiment experiment) {
		System.out.print("CQ     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			for(Target target : sortedTargets) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc == null) {
					System.out.print(NO_TSC);
				} else {
					RealBeed<?> avgCq = tsc.averageCq;
					StringBuffer sb = new StringBuffer();
					avgCq.toString(sb, 0);
					RealBeed<?> seAvgCq = tsc.standardErrorCq;
					System.out.print(avgCq.getDouble() + PLUS_MINUS + seAvgCq.getDouble());
				}
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * The title ends its own line; then one line per sorted target with its reference Cq, with no
	 * error term.
	 */
	public final static void printCqRefMatrix(Experiment experiment) {
		System.out.println("CQ Reference     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);

		for(Target target : sortedTargets) {
			printTargetPrefix(target);
			System.out.println(target.referenceCq.getDouble());
		}

		System.out.println();
	}

	/**
	 * Same layout as the Cq matrix, with relative quantity +/- its standard error in each cell.
	 */
	public final static void printRQMatrix(Experiment experiment) {
		System.out.print("RQ     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			for(Target target : sortedTargets) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc == null) {
					System.out.print(NO_TSC);
				} else {
					RealBeed<?> rq = tsc.relativeQuantity;
					StringBuffer sb = new StringBuffer();
					rq.toString(sb, 0);
					RealBeed<?> seRq = tsc.standardErrorRelativeQuantity;
					System.out.print(rq.getDouble() + PLUS_MINUS + seRq.getDouble());
				}
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * One line per sorted sample with its normalization factor +/- standard error; there are no
	 * target columns.
	 */
	public final static void printNFMatrix(Experiment experiment) {
		System.out.println("NF     ");
		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			RealBeed<?> nf = sample.normalizationFactor;
			StringBuffer sb = new StringBuffer();
			nf.toString(sb, 0);
			RealBeed<?> seNf = sample.standardErrorNormalizationFactor;
			System.out.print(nf.getDouble() + PLUS_MINUS + seNf.getDouble());
			System.out.print(HORIZONTAL_SPACE);
			System.out.println();
		}
	}

	/**
	 * Same sample-by-target layout, with normalized relative quantity +/- standard error per cell.
	 */
	public final static void printNRQMatrix(Experiment experiment) {
		System.out.print("NRQ     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			for(Target target : sortedTargets) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc == null) {
					System.out.print(NO_TSC);
				} else {
					RealBeed<?> nrq = tsc.normalizedRelativeQuantity;
					StringBuffer sb = new StringBuffer();
					nrq.toString(sb, 0);
					RealBeed<?> seNrq = tsc.standardErrorNormalizedRelativeQuantity;
					System.out.print(nrq.getDouble() + PLUS_MINUS + seNrq.getDouble());
				}
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * Rows are runs in the order experiment.runs returns them, not sorted; columns are sorted
	 * targets, each showing calibration factor +/- standard error, or "NullTrc" when the run has
	 * no combination for the target.
	 */
	public final static void printCFMatrix(Experiment experiment) {
		System.out.print("CF     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		for(Run run : experiment.runs.get()) {
			printRunPrefix(run);
			for(Target target : sortedTargets) {
				TargetRunCombination trc = run.findTargetRunCombination(target);
				if(trc == null) {
					System.out.print("NullTrc    ");
				} else {
					RealBeed<?> cf = trc.calibrationFactor;
					RealBeed<?> seCf = trc.standardErrorCalibrationFactor;
					System.out.print(cf.getDouble() + PLUS_MINUS + seCf.getDouble());
					System.out.print(HORIZONTAL_SPACE);
				}
			}
			System.out.println();
		}
	}

	/**
	 * Prints the title and then the shared calibrated normalized relative quantity table.
	 */
	public final static void printCNRQMatrix(Experiment experiment) {
		System.out.print("CNRQ     ");
		printCNRQMatrixNoTitle(experiment);
	}

	/**
	 * Shared table body for printCNRQMatrix and the efficiency variants; the caller has already
	 * printed the title on the current line.
	 */
	private final static void printCNRQMatrixNoTitle(Experiment experiment) {
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			for(Target target : sortedTargets) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc == null) {
					System.out.print(NO_TSC);
				} else {
					RealBeed<?> cnrq = tsc.calibratedNormalizedRelativeQuantity;
					StringBuffer sb = new StringBuffer();
					cnrq.toString(sb, 0);
					RealBeed<?> seCnrq = tsc.standardErrorCalibratedNormalizedRelativeQuantity;
					System.out.print(cnrq.getDouble() + PLUS_MINUS + seCnrq.getDouble());
				}
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * Prints the CNRQ table four times, each after asking AEUtil to switch the experiment to a
	 * different amplification efficiency type: experiment-wide, target user-defined, target
	 * calculated and target-and-run. Nothing here restores the earlier type, so it stays at the
	 * last one requested.
	 */
	public final static void printCNRQMatrixWithDifferentE(Experiment experiment) {
		try {
		System.out.print("CNRQ Experiment E    ");
		AEUtil.changeAmplificationEfficiencyType(experiment, AmplificationEfficiencyType.EXPERIMENT_SPECIFIC);
		printCNRQMatrixNoTitle(experiment);
		System.out.println();
		System.out.print("CNRQ Target E (user-defined)    ");
		AEUtil.changeAmplificationEfficiencyType(experiment, AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED);
		printCNRQMatrixNoTitle(experiment);
		System.out.println();
		System.out.print("CNRQ Target E (calculated)    ");
		AEUtil.changeAmplificationEfficiencyType(experiment, AmplificationEfficiencyType.TARGET_SPECIFIC);
		printCNRQMatrixNoTitle(experiment);
		System.out.println();
		System.out.print("CNRQ TargetRun E    ");
		AEUtil.changeAmplificationEfficiencyType(experiment, AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC);
		printCNRQMatrixNoTitle(experiment);
		} catch (IllegalEditException exception) {
			assert false : "Shouldn't happen";
		}
	}

	/**
	 * Instead of values, each cell shows the maximum root update source distance of the CNRQ beed
	 * and of its standard-error beed.
	 */
	public final static void printCNRQMatrixMRUSD(Experiment experiment) {
		System.out.print("CNRQ MRUSD     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			for(Target target : sortedTargets) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc == null) {
					System.out.print(NO_TSC);
				} else {
					RealBeed<?> cnrq = tsc.calibratedNormalizedRelativeQuantity;
					RealBeed<?> seCnrq = tsc.standardErrorCalibratedNormalizedRelativeQuantity;
					System.out.print(cnrq.getMaximumRootUpdateSourceDistance());
					System.out.print(PLUS_MINUS);
					System.out.print(seCnrq.getMaximumRootUpdateSourceDistance());
				}
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * After the header, prints the scaling type, scaling sample and one scaling factor per sorted
	 * target, then the sample-by-target table of scaled CNRQ values without error terms.
	 */
	public final static void printScaledCNRQMatrix(Experiment experiment) {
		System.out.print("Scaled CNRQ     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		System.out.println("scaling type = " + experiment.cnrqScalingType.get());
		System.out.println("sample = " + experiment.cnrqScalingSample.get());
		System.out.println("scaling factors:");
		for(Target target : sortedTargets) {
			System.out.print(target.cnrqScalingFactor.getDouble() + HORIZONTAL_SPACE);
		}
		System.out.println();

		List<Sample> sortedSamples = ModifyUtil.getSortedSamples(experiment);
		for(Sample sample : sortedSamples) {
			printSamplePrefix(sample);
			for(Target target : sortedTargets) {
				TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
				if (tsc == null) {
					System.out.print(NO_TSC);
				} else {
					RealBeed<?> cnrq = tsc.scaledCnrq;
					System.out.print(cnrq.getDouble());
				}
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * Writes one E +/- error entry per sorted target, all on the line after the header, taken from
	 * each target's computed amplification efficiency.
	 */
	public final static void printTargetSpecificAmplificationEfficiencyMatrix(Experiment experiment) {
		System.out.print("E     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		for(Target target : sortedTargets) {
			RealBeed<?> e = target.computedAe.getActual();
			StringBuffer sb = new StringBuffer(); e.toString(sb, 0);
			RealBeed<?> seE = target.computedAe.getError();
			System.out.print( e.getDouble() + PLUS_MINUS + seE.getDouble());
			System.out.print(HORIZONTAL_SPACE);
		}
	}

	/**
	 * One row per run in experiment.runs order; each cell is the computed efficiency +/- error of
	 * that run-target combination.
	 */
	public final static void printTargetRunSpecificAmplificationEfficiencyMatrix(Experiment experiment) {
		System.out.print("E     ");
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		printTargetHeader(sortedTargets);
		for(Run run : experiment.runs.get()) {
			printRunPrefix(run);
			for(Target target : sortedTargets) {
				// Unlike printCFMatrix, the result is used without a null check.
				TargetRunCombination trc = run.findOrCreateTargetRunCombination(target);
				RealBeed<?> e = trc.computedAe.getActual();
				StringBuffer sb = new StringBuffer(); e.toString(sb, 0);
				RealBeed<?> seE = trc.computedAe.getError();
				System.out.print( e.getDouble() + PLUS_MINUS + seE.getDouble());
				System.out.print(HORIZONTAL_SPACE);
			}
			System.out.println();
		}
	}

	/**
	 * Uses the reference targets rather than the sorted target list, printing each one's
	 * coefficient of variation and then the mean across the experiment.
	 */
	public final static void printCVMatrix(Experiment experiment) {
		System.out.print("CV     ");
		printTargetHeader(experiment.referenceTargets.get());
		for(Target target : experiment.referenceTargets.get()) {
			System.out.print(target.coefficientOfVariation.getDouble());
			System.out.print(HORIZONTAL_SPACE);
		}
		System.out.println();
		System.out.println("mean CV: " + experiment.meanCoefficientOfVariation.getDouble());
	}

	/**
	 * Same layout as the CV table, with each reference target's stability measure and the
	 * experiment's mean.
	 */
	public final static void printMMatrix(Experiment experiment) {
		System.out.print("M     ");
		printTargetHeader(experiment.referenceTargets.get());
		for(Target target : experiment.referenceTargets.get()) {
			System.out.print(target.targetStabilityMeasure.getDouble());
			System.out.print(HORIZONTAL_SPACE);
		}
		System.out.println();
		System.out.println("mean M: " + experiment.meanTargetStabilityMeasure.getDouble());
	}

	/**
	 * One line per sorted target: slope +/- slope error, R squared, then efficiency +/- error, all
	 * from the target's computed amplification efficiency.
	 */
	public final static void printSlopeR2AndEPerTargetMatrix(Experiment experiment) {
		System.out.print("Slope     ");
		System.out.print("R2     ");
		System.out.print("E     ");
		System.out.println();
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		for (Target target : sortedTargets) {
			printTargetPrefix(target);
			System.out.print(target.computedAe.getSlope().getDouble() + PLUS_MINUS + target.computedAe.getSlopeError().getDouble());
			System.out.print(HORIZONTAL_SPACE);
			System.out.print(target.computedAe.getRSquared().getDouble());
			System.out.print(HORIZONTAL_SPACE);
			System.out.print(target.computedAe.getActual().getDouble() + PLUS_MINUS + target.computedAe.getError().getDouble());
			System.out.print(HORIZONTAL_SPACE);
			System.out.println();
		}
	}

	/**
	 * Same columns as the per-target table, with one line per sorted run and sorted target, each
	 * labelled "run, target".
	 */
	public final static void printSlopeR2AndEPerTargetRunMatrix(Experiment experiment) {
		System.out.print("Slope     ");
		System.out.print("R2     ");
		System.out.print("E     ");
		System.out.println();
		List<Target> sortedTargets = ModifyUtil.getSortedTargets(experiment);
		List<Run> sortedRuns = ModifyUtil.getSortedRuns(experiment);
		for (Run run : sortedRuns) {
			for (Target target : sortedTargets) {
				System.out.print(run.name.get() + ", " + target.name.get() + HORIZONTAL_SPACE);
				TargetRunCombination trc = run.findOrCreateTargetRunCombination(target);
				System.out.print(trc.computedAe.getSlope().getDouble() + PLUS_MINUS + trc.computedAe.getSlopeError().getDouble());
				System.out.print(HORIZONTAL_SPACE);
				System.out.print(trc.computedAe.getRSquared().getDouble());
				System.out.print(HORIZONTAL_SPACE);
				System.out.print(trc.computedAe.getActual().getDouble() + PLUS_MINUS + trc.computedAe.getError().getDouble());
				System.out.print(HORIZONTAL_SPACE);
				System.out.println();
			}
		}
	}

	/**
	 * Calls the printers with a blank line between tables; the scaled CNRQ, efficiency, CV, M and
	 * slope tables come after printCNRQMatrixWithDifferentE and so use the efficiency type it left
	 * in place.
	 */
	public final static void printAll(Experiment experiment) {
		printRuns(experiment);
		System.out.println();
		printCQMatrix(experiment);
		System.out.println();
		printCqRefMatrix(experiment);
		System.out.println();
		printRQMatrix(experiment);
		System.out.println();
		printNFMatrix(experiment);
		System.out.println();
		printNRQMatrix(experiment);
		System.out.println();
		printCFMatrix(experiment);
		System.out.println();
		printCNRQMatrix(experiment);
		System.out.println();
		printCNRQMatrixWithDifferentE(experiment);
		System.out.println();
		printScaledCNRQMatrix(experiment);
		System.out.println();
		printTargetSpecificAmplificationEfficiencyMatrix(experiment);
		System.out.println();
		printTargetRunSpecificAmplificationEfficiencyMatrix(experiment);
		System.out.println();
		printCVMatrix(experiment);
		System.out.println();
		printMMatrix(experiment);

		System.out.println();
		printSlopeR2AndEPerTargetMatrix(experiment);
		System.out.println();
		printSlopeR2AndEPerTargetRunMatrix(experiment);
	}
}
