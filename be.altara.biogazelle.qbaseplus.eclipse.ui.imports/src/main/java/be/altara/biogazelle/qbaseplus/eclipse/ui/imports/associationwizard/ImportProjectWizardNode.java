/*
 * Tree entry that starts the project import wizard for the file it was built with.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project.ImportProjectWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public class ImportProjectWizardNode extends ImportWizardNode {
    public ImportProjectWizardNode(String theFileName) {
        super(theFileName);
    }

    /**
     * Each call returns a fresh wizard; the file name is set first, then init runs with the
     * workbench of the active window and an empty selection.
     */
    @Override
    public IWizard getWizard() {
        ImportProjectWizard importProjectWizard = new ImportProjectWizard();
        importProjectWizard.setFileName(getFileName());
        StructuredSelection selection = StructuredSelection.EMPTY;
        importProjectWizard.init(WorkbenchUtils.activeWindow().getWorkbench(), selection);
        return importProjectWizard;
    }

    @Override
    public String getWizardName() {
        return "Import project";
    }
}
