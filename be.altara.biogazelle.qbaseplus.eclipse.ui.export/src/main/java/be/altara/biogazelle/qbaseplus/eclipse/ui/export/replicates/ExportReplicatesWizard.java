/*
 * Export wizard that writes the replicates of an experiment to a file in a chosen format.
 * performFinish checks the EXPORT_REPLICATES licence, stores the chosen format as a preference,
 * then opens the page's file and passes ReplicatesExportStrategy.exportReplicates an exporter
 * built by Util.createExporter. addPages gives the page the experiment held by the base wizard,
 * and createPageControls shows an error when no experiment is selected and none is loaded.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.replicates;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.ReplicatesExportStrategy;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public final class ExportReplicatesWizard extends AbstractExperimentDataExportWizard implements IExportWizard {

    private static final String NO_ACTIVE_EXPERIMENT_ERROR
        = "You can only export the Replicates of an open "
            + "(active) Experiment. Open an Experiment in "
            + "the Project Explorer on the left.";

    private static final String EXPORT_ERROR = "Error while exporting Replicates.";

    /**
     * Created in addPages, then read by createPageControls and performFinish.
     */
    private ExportReplicatesWizardPage exportReplicatesWizardPage = null;

    @Override
    public boolean performFinish() {
        // Without the licence this returns false, which keeps the wizard open.
        if (Constraints.actionAllowed(LicensedAction.EXPORT_REPLICATES)) {
            try {
                // The format preference is saved before writing, so it is kept even when the
                // export fails.
                PreferenceUtils.setExportFormat(exportReplicatesWizardPage.getFileType().name());
                exportNormalizationFactors(exportReplicatesWizardPage.getExperiment(),
                        exportReplicatesWizardPage.getFileName(), exportReplicatesWizardPage.getFileType());
            } catch (IOException e) {
                // The failure is reported here, and the method still returns true and closes the
                // wizard.
                Utils.handleException(e, getErrorMessage(EXPORT_ERROR, e.getMessage()));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("Export Replicates");
        setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
        super.init(workbench, selection);
    }

    @Override
    public void addPages() {
        super.addPages();
        exportReplicatesWizardPage = new ExportReplicatesWizardPage("Export Replicates");
        exportReplicatesWizardPage.setTitle("Export Replicates");
        // Hands over the base wizard's selected experiment before the page is added.
        exportReplicatesWizardPage.setSelectedExperiment(getSelectedExperiment());
        addPage(exportReplicatesWizardPage);
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);

        assert exportReplicatesWizardPage != null;
        // The error appears only when nothing is selected and no experiment is loaded; with any
        // experiment loaded no message is set.
        if (getSelectedExperiment() == null) {
            if (!Utils.hasExperimentsLoaded()) {
                exportReplicatesWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
            }
        }
    }

    /**
     * Writes the experiment's replicates in exportFormat to fileName, throwing IOException if the
     * file cannot be opened or written.
     */
    private void exportNormalizationFactors(final Experiment experiment, final String fileName,
            final ExportFormat exportFormat) throws IOException {
        // Creates or truncates the file; an unopenable path throws FileNotFoundException, an
        // IOException.
        OutputStream outputStream = new FileOutputStream(fileName);
        try {
            ReplicatesExportStrategy.exportReplicates(Util.createExporter(outputStream, exportFormat), experiment);
        } finally {
            // Closed in finally so the file is released even when the export throws.
            outputStream.close();
        }
    }
}
