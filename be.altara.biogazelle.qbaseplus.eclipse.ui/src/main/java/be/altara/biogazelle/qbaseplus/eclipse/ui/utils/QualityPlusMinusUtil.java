/*
 * Reads an experiment's target counts once, when constructed, and serves them as "part/whole"
 * strings and bracketed percentages. The constructor stores the experiment and at once loads five
 * counts: all targets, positive and negative control targets, and those that pass. It then formats
 * each count as an integer string. Every getter reads only these cached fields, so later changes
 * to the experiment show only in a new instance.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.text.DecimalFormat;

/**
 * Util class for extracting the plus min results. It uses helper methods to manage the qc output.
 *
 */
public final class QualityPlusMinusUtil {
	// main fields
	private double allTargetsSize = 0;
	/**
	 * Kept boxed so that calculatePercentage can treat a null count as missing; allTargetsSize is
	 * a primitive and is boxed when it is passed as a denominator.
	 */
	private Double positiveTargetsSize = 0D;
	private Double positiveTargetsPassSize = 0D;
	private Double negativeTargetsSize = 0D;
	private Double negativeTargetsPassSize = 0D;
	// derived humanly readable fields
	private String allTargetsSizeAsString = "";
	private String positiveTargetsSizeAsString = "";
	private String positiveTargetsPassSizeAsString = "";
	private String negativeTargetsSizeAsString = "";
	private String negativeTargetsPassSizeAsString = "";
	private Experiment experiment;

	/**
	 * Fill in the experiment you want to work with
	 *
	 * @param experiment
	 */
	public QualityPlusMinusUtil(Experiment experiment) {
		setExperiment(experiment);
	}

	private void setExperiment(Experiment experiment) {
		this.experiment = experiment;
		calculateTargets();
	}

	private Experiment getExperiment() {
		return experiment;
	}

	/**
	 * It collects the values and creates the human readable String values
	 */
	private void calculateTargets() {
		allTargetsSize = getExperiment().allTargets.getSize().getdouble();
		positiveTargetsSize = getExperiment().positiveControlTargetsSize.getDouble();
		positiveTargetsPassSize = getExperiment().positiveControlTargetsThatPassSize.getDouble();
		negativeTargetsSize = getExperiment().negativeControlTargetsSize.getDouble();
		negativeTargetsPassSize = getExperiment().negativeControlTargetsThatPassSize.getDouble();
		allTargetsSizeAsString = QBasePlusDecimalFormat.integer.format(allTargetsSize);
		positiveTargetsSizeAsString = QBasePlusDecimalFormat.integer.format(positiveTargetsSize);
		positiveTargetsPassSizeAsString = QBasePlusDecimalFormat.integer.format(positiveTargetsPassSize);
		negativeTargetsSizeAsString = QBasePlusDecimalFormat.integer.format(negativeTargetsSize);
		negativeTargetsPassSizeAsString = QBasePlusDecimalFormat.integer.format(negativeTargetsPassSize);
	}

	/**
	 * The guard tests the pass-count string, not the two strings it joins; otherwise the strings
	 * "3" and "20" give "3/20".
	 */
	public String getPositiveResult() {
		if (positiveTargetsPassSizeAsString.isEmpty())
			return "";
		else
			return new StringBuilder(positiveTargetsSizeAsString).append("/").append(allTargetsSizeAsString).toString();
	}

	/**
	 * Unlike getPositiveResult, the denominator here is the positive control count, so 2 passing
	 * of 3 gives "2/3".
	 */
	public String getPositivePassResult() {
		if (positiveTargetsPassSizeAsString.isEmpty())
			return "";
		else
			return new StringBuilder(positiveTargetsPassSizeAsString).append("/").append(positiveTargetsSizeAsString).toString();
	}

	public String getNegativeResult() {
		if (negativeTargetsPassSizeAsString.isEmpty())
			return "";
		else
			return new StringBuilder(negativeTargetsSizeAsString).append("/").append(allTargetsSizeAsString).toString();
	}

	public String getNegativePassResults() {
		if (negativeTargetsPassSizeAsString.isEmpty())
			return "";
		else
			return new StringBuilder(negativeTargetsPassSizeAsString).append("/").append(negativeTargetsSizeAsString).toString();
	}

	/**
	 * Share of all targets, e.g. 3 negative control targets of 20 give " (15.00 %)".
	 */
	public String getIncludedNegativeResultAsPercentage() {
		return calculatePercentage(negativeTargetsSize, allTargetsSize);
	}

	public String getIncludedPositiveResultAsPercentage() {
		return calculatePercentage(positiveTargetsSize, allTargetsSize);
	}

	public String getPassedQcNegativeResultAsPercentage() {
		return calculatePercentage(negativeTargetsPassSize, negativeTargetsSize);
	}

	public String getPassedQcPositiveResultPercentage() {
		return calculatePercentage(positiveTargetsPassSize, positiveTargetsSize);
	}

	/**
	 * Returns "" when either count is null or the denominator is zero, so no division by zero is
	 * formatted. Otherwise it computes numerator*100/denominator and prints it with two decimals,
	 * using the default locale's separator, inside a leading space and brackets: 2 of 3 gives
	 * 66.666..., printed as " (66.67 %)".
	 */
	private String calculatePercentage(Double numerator, Double denominator) {
		if (numerator == null || denominator == null)
			return "";
		if (denominator == 0)
			return "";
		else {
			DecimalFormat decimalFormat = new DecimalFormat("####0.00");
			StringBuilder builder = new StringBuilder();
			builder.append(" (");
			builder.append(decimalFormat.format((numerator * 100) / denominator));
			builder.append(" %)");
			return builder.toString();
		}
	}

}
