package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Utility class regarding average calculation.
 */
public class AverageCalculationUtils {

    /*
     * Constants
     */
    // constants for creating jobs for changing average calculation data
    public static final String CHANGING_AVERAGE_CALCULATION_TYPE = "Changing Average Calculation Type";
    /**
     * Task name shared with the other change jobs in this package.
     * CHANGING_AVERAGE_CALCULATION_TYPE is the matching title.
     */
    public static final String CHANGING_AVERAGE_CALCULATION_DATA = "Changing data";

    final private static String CHANGE_AVERAGE_CALCULATION_TYPE_ERROR = "Error while changing average calculation type";

    /**
     * Sets the average calculation type.
     *
     * @param project
     *            Project whose average calculation type to set.
     * @param acType
     *            Average calculation type to set.
     */
    public final static void setAverageCalculationType(Project project, AverageCalculationType acType) {
        assert project != null;
        assert acType != null;

        // The edit exception is reported and swallowed. The method returns normally whether or not
        // the type changed.
        try {
            ProjectUtil.changeAverageCalculationType(project, acType);
        } catch (IllegalEditException e) {
            Utils.handleException(e, CHANGE_AVERAGE_CALCULATION_TYPE_ERROR);
        }
    }

    /**
     * Sets the average calculation type.
     *
     * @param exp
     *            Experiment whose average calculation type to set.
     * @param acType
     *            Average calculation type to set.
     */
    public final static void setAverageCalculationType(Experiment exp, AverageCalculationType acType) {
        assert exp != null;
        assert acType != null;

        // Same report-and-swallow handling as the project overload.
        try {
            ExperimentUtil.changeAverageCalculationType(exp, acType);
        } catch (IllegalEditException e) {
            Utils.handleException(e, CHANGE_AVERAGE_CALCULATION_TYPE_ERROR);
        }
    }
}
