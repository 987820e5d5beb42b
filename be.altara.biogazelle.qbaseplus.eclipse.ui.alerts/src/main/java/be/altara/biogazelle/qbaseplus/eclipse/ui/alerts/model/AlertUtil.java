package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;
import be.altara.biogazelle.qbaseplus.semantics.alerts.AlertType;

/**
 * Utility class for everything that has to do with alert translation
 * to UI/user
 */
public class AlertUtil {

	private AlertUtil() {
		// prevent instantiation
	}

	/**
	 * Maps each alert type to its single shared UI object. Types are compared by reference. Any
	 * type without a branch makes this method and every getter below throw
	 * IllegalArgumentException, so a new AlertType needs a branch here.
	 */
	public static AlertUI getAlertUI(final Alert<?> alert) {

		// translate alert type to specific message
		if (alert.getAlertType() == AlertType.NO_REFERENCE_TARGETS) {
			return ExperimentAlert.NO_REFERENCE_TARGETS;
		} else if (alert.getAlertType() == AlertType.TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS) {
			return ExperimentAlert.TARGET_SAMPLE_COMBINATIONS_IN_MULTIPLE_RUNS;
		} else if (alert.getAlertType() == AlertType.NO_POSITIVE_CONTROL_WITH_QUANTITY) {
			return ExperimentAlert.NO_POSITIVE_CONTROL_WITH_QUANTITY;
		} else if (alert.getAlertType() == AlertType.NO_POSITIVE_CONTROL_FOR_TARGETS) {
			return ExperimentAlert.NO_POSITIVE_CONTROL_FOR_TARGETS;
		} else if (alert.getAlertType() == AlertType.MISSING_CUSTOM_NORMALIZATION_FACTORS) {
			return ExperimentAlert.MISSING_CUSTOM_NORMALIZATION_FACTORS;
		} else if (alert.getAlertType() == AlertType.NO_NORMALIZATION_FACTOR) {
			return SampleAlert.NO_NORMALIZATION_FACTOR;
		} else if (alert.getAlertType() == AlertType.TARGET_NO_SAMPLE_QUANTITY) {
			// The target and target-run no-quantity types map to different objects. Their source
			// types differ, Target versus TargetRunCombination, and getReference asserts on that
			// type.
			return TargetAlert.NO_SAMPLE_QUANTITIES;
		} else if (alert.getAlertType() == AlertType.TARGET_RUN_NO_SAMPLE_QUANTITY) {
			return TargetRunCombinationAlert.NO_SAMPLE_QUANTITIES;
		} else if (alert.getAlertType() == AlertType.NO_INTERRUN_CALIBRATOR) {
			return TargetRunCombinationAlert.NO_INTERRUN_CALIBRATOR;
		} else {
			throw new IllegalArgumentException("Unknown alert type: " + alert.getAlertType());
		}

	}

	/**
	 * @param alert
	 *            a certain type of alert.
	 * @return a UI message matching the alert type.
	 */
	public static String getMessage(final Alert<?> alert) {

		// get message
		return AlertUtil.getAlertUI(alert).getMessage(alert.getSource());

	}

	/**
	 * @param alert
	 *            a certain type of alert.
	 * @return a UI message indicating possible solutions for the alert type.
	 */
	public static String getSolution(final Alert<?> alert) {

		// get solution
		return AlertUtil.getAlertUI(alert).getSolution(alert.getSource());

	}

	/**
	 * @param alert
	 *            a certain type of alert.
	 * @return the label that refers to the source of the alert.
	 */
	public static String getSourceLabel(final Alert<?> alert) {

		// get source label
		return AlertUtil.getAlertUI(alert).getSourceLabel();

	}

	/**
	 * The reference path format depends on the matching UI, e.g. project/experiment for experiment
	 * alerts.
	 */
	public static String getReference(final Alert<?> alert) {

		// get reference
		return AlertUtil.getAlertUI(alert).getReference(alert.getSource());

	}

}
