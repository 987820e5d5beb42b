/*
 * Wizard page wrapping ExportRDMLComposite that keeps itself incomplete and shows an information
 * message until a project is chosen. A preselected project is stored and forwarded to the
 * composite whether it arrives before or after the composite is built.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.rdml;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExportWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class ExportRDMLWizardPage extends DefaultExportWizardPage<ExportRDMLComposite> implements Listener {

    private static final String EMPTY_PROJECT_TEXT = "Select a project to export.";

    /**
     * Stored so getExportComposite can apply it when the composite is created later.
     */
    private Project selectedProject = null;

    public ExportRDMLWizardPage(String pageName) {
        super(pageName);
    }

    @Override
    protected ExportRDMLComposite getExportComposite(Composite composite) {
        ExportRDMLComposite exportRDMLComposite = new ExportRDMLComposite(composite, SWT.NONE);
        // Applies a project given to setSelectedProject before the composite existed.
        exportRDMLComposite.setSelectedProject(selectedProject);
        return exportRDMLComposite;
    }

    public final Project getProject() {
        return getExportComposite().getProject();
    }

    @Override
    public final void updateStatus() {
        Project project = getProject();
        if (project == null) {
            setMessage(EMPTY_PROJECT_TEXT, IMessageProvider.INFORMATION);
        } else {
            super.updateStatus();
        }
    }

    @Override
    public boolean isPageComplete() {
        // No project means incomplete; otherwise the base page decides.
        if (getProject() == null) {
            return false;
        }
        return super.isPageComplete();
    }

    public final void setSelectedProject(final Project project) {
        this.selectedProject = project;
        // The composite is null until built; in that case the stored project is applied in
        // getExportComposite instead.
        if (this.getExportComposite() != null) {
            this.getExportComposite().setSelectedProject(selectedProject);
        }
    }
}
