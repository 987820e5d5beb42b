package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.util.ExperimentQualityControlSettingsUtil;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Creates kernels, and projects and experiments that are added to their parent at once.
 */
public class CreateUtil {

    private static final String NEW_PROJECT_NAME = "New project";

    private static final String NEW_EXPERIMENT_NAME = "New experiment";

    private CreateUtil() {
        // Utility class
    }

    public static Kernel createNewKernel() throws IllegalEditException {
        return new Kernel();
    }

    /**
     * A null name gives "New project", or "New project 1", "New project 2" and so on when that
     * name is taken in the kernel.
     */
    public static Project createNewProject(Kernel kernel, String name) throws IllegalEditException {
        String projectName = name;
        if (projectName == null) {
            projectName = NEW_PROJECT_NAME;
            for (int index = 1; !kernel.uniqueProjectName(projectName, null); index++) {
                projectName = NEW_PROJECT_NAME + " " + index;
            }
        }
        Project project = ModifyUtil.createProject(projectName);
        ModifyUtil.addProjects(kernel, project);
        return project;
    }

    /**
     * A null name gives "New experiment", numbered like the project names of createNewProject. The
     * experiment starts from the project's default calculation and quality control settings.
     */
    public static Experiment createNewExperiment(Project project, String name) throws IllegalEditException {
        String experimentName = name;
        if (experimentName == null) {
            experimentName = NEW_EXPERIMENT_NAME;
            for (int index = 1; !project.uniqueExperimentName(experimentName, null); index++) {
                experimentName = NEW_EXPERIMENT_NAME + " " + index;
            }
        }
        Experiment experiment = ModifyUtil.createExperiment(experimentName);
        // the choices of the project's default calculation parameters; the replicate count, unset
        // on a new project and refused unset, is not among them
        ExperimentCalculationSettings defaults = project.defaultExperimentCalcSettings;
        AEUtil.changeAmplificationEfficiencyTypeLocally(experiment.calcSettings,
            defaults.amplificationEfficiencyType.get());
        NormalizationUtil.changeNormalizationTypeLocally(experiment.calcSettings, defaults.normalizationType.get());
        AverageCalculationUtil.changeAverageCalculationTypeLocally(experiment.calcSettings,
            defaults.averageCalculationType.get());
        ModifyUtil.changeCalculationPathWay(experiment.calcSettings, defaults.calculationPathWay.get());
        ExperimentQualityControlSettingsUtil.copyExperimentQualityControlSettings(project.defaultExperimentQcSettings,
            experiment.qcSettings, "experiment");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE); // a created experiment is loaded (Experiment), so it is saved
        ModifyUtil.setProject(experiment, project);
        return experiment;
    }
}
