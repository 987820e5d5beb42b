/*
 * Creates an empty experiment in a project and opens it, optionally switching to the analysis
 * wizard perspective. init tries to find the project from the first selected tree node and passes
 * it to the page in addPages as a preset. performFinish uses the page's choice, makes sure
 * experiments are loaded, and creates the experiment. It then opens the experiment and, if the
 * page's checkbox is set, loads it into the shared AnalysisWizardProvider before showing that
 * perspective. Edit failures are reported through Utils.handleException, while perspective
 * failures are only logged.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.SelectProjectWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizards to specify properties for a new experiment.
 */
public final class NewExperimentWizard extends Wizard implements INewWizard {
    /** The logger facility of this class */
    private static final Logger log =
        LoggerFactory.getLogger(NewExperimentWizard.class);

    /** The analyse wizard perspective identifier */
    private static final String ANALYSE_WIZARD_PERSPECTIVE_ID =
            "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

    /** The error message */
    private static final String NEW_EXPERIMENT_ERROR =
        "Error while creating new experiment.";

    /** The message of the select project warning */
    private static final String SELECT_PROJECT_WARNNING =
        "Select a project for the new experiment.";

    /** The wizard page */
    private SelectProjectWizardPage selectProjectWizardPage = null;

    /** The selected project by the wizard */
    private Project selectedProject = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
        // The page's choice wins over the project found in init; with no project chosen the user
        // is warned and the wizard stays open.
        Project selected = selectProjectWizardPage.getSelectedProject();
        if (selected != null) {
            Kernel kernel = SemanticsPlugin.getDefault().getKernel();
            // Called before the new experiment is created.
            UIPlugin.getDefault().checkExperimentsLoaded(kernel);
            // Returns true even if creation fails, because createNewExperiment reports the error
            // itself rather than rethrowing it.
            createNewExperiment(selected);
            return true;
        } else {
            assert (selected == null);
            DialogUtils.openWarning("Warning", SELECT_PROJECT_WARNNING);
            return false;
        }
    }

    /**
     * Creates a new experiment in the <code>project</code> and opens it
     * @param project The project containing the experiment
     */
    private void createNewExperiment(final Project project) {
        try {
            Experiment experiment = ProjectUtil.createNewExperiment(project);
            // select the experiment
            ProjectExplorerUtils.openExperiment(experiment, true);

            // switch to analyse wizard (if requested)
            if (selectProjectWizardPage.useAnalyseWizard()) {
                switchToAnalysisWizard(experiment);
            }
        } catch (IllegalEditException e) {
            Utils.handleException(e, NEW_EXPERIMENT_ERROR);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void init(
                IWorkbench    workbench,
                IStructuredSelection selection) {

        setWindowTitle("New Experiment");
        setDefaultPageImageDescriptor(
            UIPlugin.getImageDescriptor(WizardImageKeys.NEW_EXPERIMENT_BANNER));

        // determine selected project
        Object firstElement = selection.getFirstElement();
        if (firstElement instanceof Node) {
            Node node = (Node) firstElement;
            // Walks up the parents from the selected node, so selecting an experiment or run
            // inside a project still presets that project; the walk stops at null when there is no
            // ProjectNode ancestor.
            while (!(node instanceof ProjectNode) && node != null) {
                node = node.getParent();
            }

            // If no ProjectNode was found, selectedProject stays null and the page starts without
            // a preset.
            if (node instanceof ProjectNode) {
                selectedProject = ((ProjectNode) node).getProject();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addPages() {
        super.addPages();

        selectProjectWizardPage =
            new SelectProjectWizardPage("New Experiment");
        selectProjectWizardPage.setTitle("New Experiment");
        // Relies on init having run already to fill selectedProject.
        selectProjectWizardPage.setSelectedProject(selectedProject);
        addPage(selectProjectWizardPage);
    }

    /**
     * switch to a qbase perspective
     *
     * @param perspectiveID the identifier of the perspective where to switch to
     */
    private static void switchToQbasePerspective(final String perspectiveID) {
        try {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow workbenchWindow = workbench
                .getActiveWorkbenchWindow();

            // A WorkbenchException is only logged, so the new experiment stays open in the current
            // perspective.
            workbench.showPerspective(perspectiveID, workbenchWindow);
        } catch (WorkbenchException e) {
            log.warn("Can not switch to analyse wizard perspective!");
        }
    }

    /**
     * Switch to the analysis wizard and display the experiment
     *
     * @param experiment The experiment that needs to be shown
     */
    private void switchToAnalysisWizard(final Experiment experiment) {
        AnalysisWizardProvider analysisWizardProvider =
        AnalysisWizardProvider.getInstance();
        // The provider is given the experiment and its source before the perspective is shown.
        analysisWizardProvider.setSelectedExperiment(experiment);
        analysisWizardProvider.setAnalysedFromProjectExplorer(true);
        switchToQbasePerspective(ANALYSE_WIZARD_PERSPECTIVE_ID);
    }

}
