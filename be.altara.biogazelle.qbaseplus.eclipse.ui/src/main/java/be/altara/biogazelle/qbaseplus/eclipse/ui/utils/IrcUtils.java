package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.IrcUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Helpers for editing and displaying interrun calibration. Edit failures are reported through
 * Utils.handleException rather than thrown.
 */
public final class IrcUtils {

    // titles
    public final static String INFORMATION_TITLE = "Information";

    // messages
    public final static String INFORMATION_NUMBER_OF_TRCS = "Target belongs to just one run. "
            + "No interrun calibration necessary.";
    public final static String INFORMATION_SELECT_A_TARGET = "No target selected. Select a target.";

    // Jobs name constants
    public static final String CHANGING_INTERRUN_CALIBRATOR = "Changing Interrun Calibrator";
    public static final String CHANGING_INTERRUN_CALIBRATOR_SAMPLES = "Changing Interrun Calibrator Samples";

    // Error related constants.
    private static final String CREATE_NEW_IRC_ERROR = "Error while creating new interrun calibrator.";
    private static final String REMOVE_IRC_ERROR = "Error while removing interrun calibrator.";
    private static final String CHANGE_SAMPLE_IRC_ERROR = "Error while changing interrun calibrator of sample.";

    /** Utility field */
    private static final String PLUS_MIN = " \u00b1 ";

    /**
     * Creates a new interrun calibrator for the given experiment.
     *
     * @param exp
     *            Experiment to create a new interrun calibrator for.
     *
     * @return The newly created irc.
     */
    public final static InterrunCalibrator createInterrunCalibrator(Experiment exp) {
        assert exp != null;

        try {
            // On failure the error is reported and null is returned, so callers must check for
            // null before using the calibrator.
            return ExperimentUtil.createNewIRC(exp);
        } catch (IllegalEditException e) {
            Utils.handleException(e, CREATE_NEW_IRC_ERROR);
        }
        return null;
    }

    /**
     * Changes the interrun calibrator of a sample.
     *
     * @param sample
     *            Sample to change interrun calibrator of.
     * @param newIrc
     *            New interrun calibrator for the given sample.
     */
    public final static void changeInterrunCalibrator(Sample sample, InterrunCalibrator newIrc) {
        assert sample != null;

        // newIrc is not asserted. Whether null is accepted depends on
        // SampleUtil.changeInterrunCalibrator.
        try {
            SampleUtil.changeInterrunCalibrator(sample, newIrc);
        } catch (IllegalEditException e) {
            Utils.handleException(e, CHANGE_SAMPLE_IRC_ERROR);
        }
    }

    /**
     * Removes the given interrun calibrator from the given experiment.
     *
     * @param irc
     *            Interrun calibrator to remove.
     * @param exp
     *            Experiment to remove the interrun calibrator from.
     */
    public final static void removeInterrunCalibrator(InterrunCalibrator irc, Experiment exp) {
        assert irc != null;
        assert exp != null;

        try {
            IrcUtil.removeInterrunCalibrator(irc, exp);
        } catch (IllegalEditException e) {
            Utils.handleException(e, REMOVE_IRC_ERROR);
        }
    }

    /**
     * Returns a formatted string of the given calibration factor and its
     * standard error.
     *
     * @param trc
     *            TargetRunCombination to format
     *
     * @return A formatted string of the given calibration factor and its
     *         standard error.
     */
    public final static String getCFandErrorAsString(TargetRunCombination trc) {
        // Produces "<factor> ± <error>", with both numbers in QBasePlusDecimalFormat.normal. A
        // null combination gives an empty string, but the two values inside it are not
        // null-checked.
        if (trc != null) {
            StringBuilder sB = new StringBuilder();
            sB.append(QBasePlusDecimalFormat.normal.format(trc.calibrationFactor.getDouble()));
            sB.append(PLUS_MIN);
            sB.append(QBasePlusDecimalFormat.normal.format(trc.standardErrorCalibrationFactor.getDouble()));
            return sB.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns a formatted string of the given normalized relative quantity and
     * its standard error.
     *
     * @param tsc
     *            TargetSampleCombination to format
     *
     * @return A formatted string of the given normalized relative quantity and
     *         its standard error.
     */
    public final static String getNRQandErrorAsString(TargetSampleCombination tsc) {
        // Same layout and null rule as getCFandErrorAsString, for the normalized relative quantity
        // and its standard error.
        if (tsc != null) {
            StringBuilder sB = new StringBuilder();
            sB.append(QBasePlusDecimalFormat.normal.format(tsc.normalizedRelativeQuantity.getDouble()));
            sB.append(PLUS_MIN);
            sB.append(QBasePlusDecimalFormat.normal.format(tsc.standardErrorNormalizedRelativeQuantity.getDouble()));
            return sB.toString();
        } else {
            return "";
        }
    }
}
