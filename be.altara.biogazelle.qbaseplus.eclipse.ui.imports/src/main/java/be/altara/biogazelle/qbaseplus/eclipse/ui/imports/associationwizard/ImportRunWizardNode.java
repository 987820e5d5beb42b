/*
 * Tree entry that starts the run import wizard for the file it was built with.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public class ImportRunWizardNode extends ImportWizardNode {
    public ImportRunWizardNode(String theFileName) {
        super(theFileName);
    }

    /**
     * A new wizard is built on each call; it gets the file name before init, then init with an
     * empty selection and the active window's workbench.
     */
    @Override
    public IWizard getWizard() {
        StructuredSelection selection = StructuredSelection.EMPTY;
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        ImportRunWizard importRunWizard = new ImportRunWizard();
        importRunWizard.setFileName(getFileName());
        importRunWizard.init(workbench, selection);
        return importRunWizard;

    }

    @Override
    public String getWizardName() {
        return "Import Run";
    }
}
