/*
 * Creates a new project in the kernel and opens it in the project explorer, using a single empty
 * page that exists only so the wizard has something to display. Finish always returns true; an
 * edit failure during creation is reported through Utils.handleException instead of keeping the
 * wizard open.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.EmptyPageWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.KernelUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to create a new project.
 */
public final class NewProjectWizard extends Wizard implements INewWizard {
    /** The error message */
    private static final String NEW_PROJECT_ERROR =
        "Error while creating new project.";

    /** {@inheritDoc} */
    @Override
    public boolean performFinish() {
        // Closes the wizard whether or not creation succeeded, because createNewProject handles
        // its own errors.
        createNewProject();
        return true;
    }

    /**
     * Create a new project
     */
    private void createNewProject() {
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();
        try {
            // Only opened when creation succeeds; on IllegalEditException nothing is opened.
            Project project = KernelUtil.createNewProject(kernel);
            ProjectExplorerUtils.openProject(project, true);
        } catch (IllegalEditException e) {
            Utils.handleException(e, NEW_PROJECT_ERROR);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("New Project");
        setDefaultPageImageDescriptor(
            UIPlugin.getImageDescriptor(WizardImageKeys.NEW_PROJECT_BANNER));
    }

    /** {@inheritDoc} */
    @Override
    public void addPages() {
        super.addPages();
        // The page gathers no input; it only carries the title shown above the banner image.
        EmptyPageWizardPage wizardPage = new EmptyPageWizardPage("New Project");
        wizardPage.setTitle("New Project");
        addPage(wizardPage);
    }

}
