/*
 * Export wizard that writes the amplification efficiencies of one experiment to a file in CSV, XLS
 * or XLSX. The workbench calls init first to set title and banner, then addPages builds the single
 * page, then createPageControls passes in the selected experiment and flags the no-experiment
 * case. On Finish, the license is checked, the chosen format is stored as the preference, and the
 * page's experiment, file name and type drive the actual write.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.ae;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportImageKeys;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.AmplificationEfficiencyExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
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

public final class ExportAmplificationEfficienciesWizard extends AbstractExperimentDataExportWizard
        implements IExportWizard {
    private static final String WIZARD_TITLE = "Export Amplification Efficiencies";
    private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Amplification Efficiencies of an open (active) Experiment. Open an Experiment in the Project Explorer on the left.";
    private static final String EXPORT_ERROR = "Error while exporting Amplification Efficiencies.";

    /**
     * Created in addPages; createPageControls and performFinish rely on it being set by then.
     */
    private ExportAmplificationEfficienciesWizardPage exportAmplificationEfficienciesWizardPage = null;

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
    public boolean performFinish() {
        // When the license forbids the action, returning false keeps the wizard open and nothing
        // is written.
        if (Constraints.actionAllowed(LicensedAction.EXPORT_AMPLIFICATION_EFFICIENCIES)) {
            try {
                // The format is saved before the export runs, so it is remembered even if writing
                // the file fails.
                PreferenceUtils.setExportFormat(exportAmplificationEfficienciesWizardPage.getFileType().name());
                exportNormalizationFactors(exportAmplificationEfficienciesWizardPage.getExperiment(),
                        exportAmplificationEfficienciesWizardPage.getFileName(),
                        exportAmplificationEfficienciesWizardPage.getFileType());
            } catch (IOException exception) {
                // An IOException is reported to the user, yet the method still returns true and
                // the wizard closes; other exceptions are not caught here.
                Utils.handleException(exception, getErrorMessage(EXPORT_ERROR, exception.getMessage()));
            }
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.setWindowTitle(WIZARD_TITLE);
        // Uses the normalization-factors banner key, which resolves to the same PNG as every other
        // banner key in ExportImageKeys.
        this.setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor(ExportImageKeys.EXPORT_NORMALIZATION_FACTORS_BANNER));
        super.init(workbench, selection);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages() {
        // Pages added by the base class are registered before this page, so they come first in the
        // wizard.
        super.addPages();
        exportAmplificationEfficienciesWizardPage = new ExportAmplificationEfficienciesWizardPage(
                "Export Amplification Efficiencies");
        exportAmplificationEfficienciesWizardPage.setTitle(WIZARD_TITLE);
        // Passes the selection already at construction; it is passed again in createPageControls
        // once the controls exist.
        exportAmplificationEfficienciesWizardPage.setSelectedExperiment(getSelectedExperiment());

        addPage(exportAmplificationEfficienciesWizardPage);
    }

    /*
     * (non-Javadoc)
     * @see be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard#createPageControls(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // Holds only if addPages ran before the controls were created.
        assert exportAmplificationEfficienciesWizardPage != null;
        exportAmplificationEfficienciesWizardPage.setSelectedExperiment(getSelectedExperiment());
        // The error appears only when nothing is selected and no experiments are loaded; with
        // experiments loaded but none selected, no message is set here.
        if (getSelectedExperiment() == null && !Utils.hasExperimentsLoaded()) {
            exportAmplificationEfficienciesWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
        }
    }

    /**
     * Creates the Exporter with the correct format and exports the amplification efficiencies of the experiment to
     * the given file
     * 
     * @param experiment
     * @param filename
     * @param exportFormat
     * @throws IOException
     */
    private void exportNormalizationFactors(Experiment experiment, String filename, ExportFormat exportFormat)
            throws IOException {
        // Opening the stream creates or truncates the file before any data is written, so a failed
        // export can leave a partial file.
        OutputStream oStream = new FileOutputStream(filename);
        try {
            // The exporter wraps oStream; the export strategy fills it from the experiment.
            AmplificationEfficiencyExportStrategy
                    .exportAmplificationEfficiency(Util.createExporter(oStream, exportFormat), experiment);
        } finally {
            // Runs whether or not the export threw, so the file handle is released in both cases.
            oStream.close();
        }
    }
}
