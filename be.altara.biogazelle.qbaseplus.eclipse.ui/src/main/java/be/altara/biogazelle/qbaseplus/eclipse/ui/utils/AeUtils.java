/*
 * Supplies the user-facing text for amplification efficiency choices, parameter fields, warnings
 * and job names, plus static helpers that format an efficiency's values for display or change the
 * efficiency type of a project or an experiment. Each formatting helper reads one value from the
 * AmplificationEfficiency and falls back to an empty string. The two setAeType overloads forward
 * to the semantic utility layer and pass edit failures to Utils.handleException, so callers never
 * handle IllegalEditException themselves.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;

import org.beedraz.semantics_II.IllegalEditException;

public final class AeUtils {

    /*
     * Labels
     */
    // labels for amplification efficiency types
    public static final String AET_TYPES_LABEL = "Amplification efficiency";
    /**
     * Display texts for the choices of how widely one efficiency value applies, from one value for
     * the whole experiment down to one per well.
     */
    public static final String AET_EXPERIMENT_SPECIFIC = "One default amplification efficiency for all targets";
    public static final String AET_TARGET_SPECIFIC = "Target specific amplification efficiencies";
    public static final String AET_TARGET_AND_RUN_SPECIFIC = "Target and run specific amplification efficiencies";
    public static final String AET_SAMPLE_TARGET_AND_RUN_SPECIFIC = "Sample, target and run specific "
            + "amplification effeciencies";
    public static final String AET_WELL_SPECIFIC = "Well specific amplification efficiencies";

    // labels for amplification parameters
    public static final String LABEL_AMPLIFICATION_EFFICIENCY_GROUP = "Amplification Efficiency";
    public static final String LABEL_EXPERIMENT_AMPLIFICATION_EFFICIENCY_GROUP = "Experiment Amplification Efficiency";
    public static final String LABEL_COMPUTED_AMPLIFICATION_EFFICIENCY_GROUP = "Computed Amplification Efficiency";
    public static final String LABEL_AMPLIFICATION_EFFICIENCY = "E :";
    public static final String LABEL_STANDARD_ERROR_AE = "SE (E) :";
    public static final String LABEL_R_SQUARED = "r^2 :";
    public static final String LABEL_SLOPE = "slope :";
    public static final String LABEL_Y_INTERCEPT = "Y-Intercept :";

    // warning messages
    public static final String WARNING_NUMBER_OF_WELLS = "Unsatisfied number of wells to show an amplification"
            + " efficiency standard curve.";

    // error/exception related labels
    public static final String CHANGE_AMPLIFICATION_EFFICIENCY_ERROR = "Error while changing amplification efficiency";

    /*
     * Constants
     */
    // constants for creating jobs for changing amplification efficiency data
    public static final String CHANGING_AMPLIFICATION_EFFICIENCY = "Changing Amplification Efficiency";
    public static final String CHANGING_AMPLIFICATION_EFFICIENCY_TYPE = "Changing Amplification Efficiency Type";
    public static final String CHANGING_AE_DATA = "Changing data";

    /**
     * Shared by both setAeType overloads, so a failed edit reports the same message whether it
     * targeted a project or an experiment.
     */
    private static final String CHANGE_AE_TYPE_ERROR = "Error while changing amplification efficiency type";

    // methods

    public static final String getActualAsString(AmplificationEfficiency ae) {
        // Checked only when assertions are enabled; otherwise a null argument fails at the first
        // getActual() call with a NullPointerException.
        assert ae != null;

        // The value is formatted only when it reports itself effective, so getdouble() is not read
        // otherwise.
        if (ae.getActual().isEffective()) {
            return QBasePlusDecimalFormat.normal.format(ae.getActual().getdouble());
        } else {
            // An empty string lets a text field show nothing instead of a number when the value is
            // not effective.
            return "";
        }
    }

    public static final String getErrorAsString(AmplificationEfficiency ae) {
        assert ae != null;

        if (ae.getError().isEffective()) {
            return QBasePlusDecimalFormat.normal.format(ae.getError().getdouble());
        } else {
            return "";
        }
    }

    /**
     * Any IllegalEditException goes to Utils.handleException with CHANGE_AE_TYPE_ERROR, so the
     * method returns normally whether or not the change was accepted.
     */
    public static final void setAeType(Project project, AmplificationEfficiencyType aeType) {
        assert project != null;
        assert aeType != null;

        try {
            ProjectUtil.changeAmplificationEfficiencyType(project, aeType);
        } catch (IllegalEditException e) {
            Utils.handleException(e, CHANGE_AE_TYPE_ERROR);
        }
    }

    /**
     * Same as the project overload, but forwards the experiment to ExperimentUtil instead of
     * ProjectUtil.
     */
    public static final void setAeType(Experiment exp, AmplificationEfficiencyType aeType) {
        assert exp != null;
        assert aeType != null;

        try {
            ExperimentUtil.changeAmplificationEfficiencyType(exp, aeType);
        } catch (IllegalEditException e) {
            Utils.handleException(e, CHANGE_AE_TYPE_ERROR);
        }
    }
}
