/*
 * Gathers project-level operations in one class, each forwarding directly to an internal helper.
 * Lookup goes to ModifyUtil, deletion to DeleteUtil and creation to CreateUtil. The three
 * project-wide calculation settings go to AEUtil, NormalizationUtil and AverageCalculationUtil.
 * Nothing is checked or cached here, so argument rules and edit failures are those of the helpers,
 * reported as IllegalEditException.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AverageCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;

import org.beedraz.semantics_II.IllegalEditException;

public class ProjectUtil {

    private ProjectUtil() {
        // Utility class
    }

    public static Experiment findExperiment(String shortText,
            Project project) {
        return ModifyUtil.findExperiment(shortText, project);
    }

    /**
     * Called with no arguments, an empty array is passed on to DeleteUtil.
     */
    public static void deleteProjects(Project... projects)
            throws IllegalEditException {
        DeleteUtil.deleteProjects(projects);
    }

    /**
     * As in KernelUtil.createNewProject, the second helper argument is always null.
     */
    public static Experiment createNewExperiment(Project project)
            throws IllegalEditException {
        return CreateUtil.createNewExperiment(project, null);
    }

    /**
     * The three change methods differ only in the setting type and the helper they call; each acts
     * on the whole project, not on a single experiment.
     */
    public static void changeAmplificationEfficiencyType(Project project,
            AmplificationEfficiencyType newType)
            throws IllegalEditException {
        AEUtil.changeAmplificationEfficiencyType(project, newType);
    }

    public static void changeNormalizationType(Project project,
            NormalizationType newType)
            throws IllegalEditException {
        NormalizationUtil.changeNormalizationType(project, newType);
    }

    public static void changeAverageCalculationType(Project project,
            AverageCalculationType newType)
            throws IllegalEditException {
        AverageCalculationUtil.changeAverageCalculationType(project, newType);
    }
}
