/*
 * Replicates export page whose only addition is supplying an ExportReplicatesComposite; file-type
 * handling comes from the base page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.replicates;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataFileTypeExportWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class ExportReplicatesWizardPage
    extends DefaultExperimentDataFileTypeExportWizardPage {

    public ExportReplicatesWizardPage(final String pageName) {
        super(pageName);
    }

    /**
     * Each call returns a new composite created with SWT.NONE.
     */
    @Override
    protected DefaultExperimentDataExportCompositeWithFileType getExperimentExportComposite(Composite composite) {
        return new ExportReplicatesComposite(composite, SWT.NONE);
    }
}
