/*
 * Export wizard that writes one project to an RDML file. init finds the project enclosing the
 * workbench selection, addPages creates the single page, and createPageControls hands that project
 * to the page once its controls exist. performFinish reads the project and file name from the page
 * and runs RDMLUtil.marshalProject through JobUtils.runAsSingleTaskJob. Failures are reported from
 * inside that Runnable: a newer experiment version opens an error dialog with fixed text, and the
 * other exceptions go to Utils.handleException with the exception's message appended.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.rdml;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ExportRDMLWizard extends Wizard implements IExportWizard {

    private static final String TASK_NAME_SAVING_RDML_FILE = "Saving RDML file ...";

    private static final String JOB_NAME_EXPORT_RDML = "Export RDML";

    private static final String EXPERIMENT_EXPORT_ERROR = "Error while exporting experiment data to RDML.";

    private static final String EXPERIMENT_NEWER = "The project cannot be exported, one or more experiments cannot "
            + "be loaded because they are created with a newer version of qbase+";

    /**
     * Created in addPages and used by createPageControls and performFinish.
     */
    private ExportRDMLWizardPage exportRDMLWizardPage = null;

    /**
     * Set by init; stays null when the first selected element is not a Node or has no project node
     * above it.
     */
    private Project selectedProject = null;

    @Override
    public boolean performFinish() {
        // Finish is enabled only once every page reports complete, and ExportRDMLWizardPage
        // requires a selected project for that.
        Project project = exportRDMLWizardPage.getProject();
        exportRDML(project, exportRDMLWizardPage.getFileName());
        // Returns true however the export ends, since failures are reported from the Runnable
        // rather than by keeping the wizard open.
        return true;
    }

    /**
     * url is the page's file name, passed unchanged to RDMLUtil.marshalProject.
     */
    private void exportRDML(final Project project, final String url) {
        JobUtils.runAsSingleTaskJob(JOB_NAME_EXPORT_RDML, TASK_NAME_SAVING_RDML_FILE, new Runnable() {

            @Override
            public void run() {
                try {
                    RDMLUtil.marshalProject(project, url);

                } catch (FileNotFoundException fileNotFoundException) {
                    // FileNotFoundException is caught before IOException because it is a subclass;
                    // both end in the same handling.
                    Utils.handleException(fileNotFoundException,
                            getErrorMessage(EXPERIMENT_EXPORT_ERROR, fileNotFoundException.getMessage()));
                } catch (IOException ioException) {
                    Utils.handleException(ioException,
                            getErrorMessage(EXPERIMENT_EXPORT_ERROR, ioException.getMessage()));
                } catch (InvalidExperimentVersionException experimentVersionException) {
                    // This case shows a fixed explanation without the exception's own message.
                    DialogUtils.openError("Error", EXPERIMENT_NEWER);
                } catch (InvalidExperimentFileException e) {
                    Utils.handleException(e,
                            getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
                }
            }
        });
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("Export Project to RDML");
        setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));

        // Only the first selected element is considered; anything that is not a Node leaves
        // selectedProject null.
        Object object = selection.getFirstElement();
        if (object instanceof Node) {
            Node node = (Node) object;

            // Walk up to the enclosing project node, if any.
            while (!(node instanceof ProjectNode) && (node != null)) {
                node = node.getParent();
            }
            // After the loop node is either a ProjectNode or null, and instanceof is false for
            // null, so reaching the top without a project sets nothing.
            if (node instanceof ProjectNode) {
                selectedProject = ((ProjectNode) node).getProject();
            }
        }
    }

    @Override
    public void addPages() {
        super.addPages();

        // The page is created here, before createPageControls runs, which its assert relies on.
        exportRDMLWizardPage = new ExportRDMLWizardPage("Export Project to RDML");
        exportRDMLWizardPage.setTitle("Export Project to RDML");

        addPage(exportRDMLWizardPage);
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);

        assert exportRDMLWizardPage != null;
        // Called after super.createPageControls so the page's composite exists and the selection
        // can be applied to its tree.
        exportRDMLWizardPage.setSelectedProject(selectedProject);
    }

    /**
     * Joins the two texts with a newline, e.g. EXPERIMENT_EXPORT_ERROR, then a line break, then
     * the exception text; a null exception message is appended as "null".
     */
    private String getErrorMessage(String message, String exceptionMessage) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        errorMessageBuilder.append(message);
        errorMessageBuilder.append("\n");
        errorMessageBuilder.append(exceptionMessage);
        return errorMessageBuilder.toString();
    }
}
