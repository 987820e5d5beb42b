package be.altara.biogazelle.qbaseplus.eclipse.ui.export.normalization;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.NormalizationFactorsExportStrategy;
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

/**
 * Allows to export the normalization factors of an experiment to a file.
 * <p>
 * If no <i>experiment</i> is selected and no experiments are loaded, the wizard page shows an
 * error message.
 * </p>
 * <p>
 * Allows to export normalization factors to different file formats.
 * </p>
 * 
 * @see ExportNormalizationFactorsWizardPage
 * @see ExportNormalizationFactorsComposite
 */
public final class ExportNormalizationFactorsWizard extends AbstractExperimentDataExportWizard implements IExportWizard {

	private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Normalization Factors " +
																"of an open (active) Experiment. Open an Experiment " +
																"in the Project Explorer on the left.";
	
	private static final String EXPORT_ERROR = "Error while exporting Normalization Factors.";
	
	private ExportNormalizationFactorsWizardPage exportNormalizationFactorsWizardPage = null;

	@Override
	public boolean performFinish() {
		// The license check comes before anything is written; returning false keeps the wizard
		// open and leaves the file untouched.
		if (Constraints.actionAllowed(LicensedAction.EXPORT_NORMALIZATION_FACTORS)) {
			try {
				// The chosen format is stored as a preference before the export runs, so it is
				// kept even when the export then fails.
				PreferenceUtils.setExportFormat(exportNormalizationFactorsWizardPage.getFileType().name());
				exportNormalizationFactors(exportNormalizationFactorsWizardPage.getExperiment(),
						exportNormalizationFactorsWizardPage.getFileName(), 
						exportNormalizationFactorsWizardPage.getFileType());
			} catch (IOException e) {
				// An I/O failure is reported here and not rethrown, so the method still returns
				// true below and the wizard closes.
				Utils.handleException(e, getErrorMessage(EXPORT_ERROR, e.getMessage()));
			}
			
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.setWindowTitle("Export Normalization Factors");
		super.setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
		super.init(workbench, selection);
	}

	@Override
	public void addPages() {
		// The superclass pages are added first, so this page comes after any pages they add.
		super.addPages();
		
		exportNormalizationFactorsWizardPage = new ExportNormalizationFactorsWizardPage("Export Normalization Factors");
		exportNormalizationFactorsWizardPage.setTitle(exportNormalizationFactorsWizardPage.getPageName());
		// Passes on the selection known at this point; createPageControls sets it again once the
		// page controls exist.
		exportNormalizationFactorsWizardPage.setSelectedExperiment(getSelectedExperiment());
		addPage(exportNormalizationFactorsWizardPage);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		assert exportNormalizationFactorsWizardPage != null;
		// Repeats the call made in addPages, now after the superclass has built the page controls.
		exportNormalizationFactorsWizardPage.setSelectedExperiment(getSelectedExperiment());
		
		// The error is set only when nothing is selected and no experiment is loaded at all; with
		// either one present, no error is set here.
		if (getSelectedExperiment() == null) {
			if (!Utils.hasExperimentsLoaded()) {
				exportNormalizationFactorsWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
			}
		}
	}
	
	/**
	 * Exports the normalization factors of the experiment to the given file.
	 * 
	 * @param experiment
	 *            the experiment to export.
	 * @param fullFileName
	 *            the complete path and name of the file.
	 * @param exportFormat
	 *            the format of the file to export to.
	 * @throws IOException
	 *             if the file cannot be created at the given path.
	 */
	private void exportNormalizationFactors(Experiment experiment, String fullFileName, ExportFormat exportFormat)
	throws IOException {
		// Opening the stream creates the file or truncates an existing one; it is closed
		// once the strategy has returned or failed.
		OutputStream os = new FileOutputStream(fullFileName);
		try {
			Exporter exporter = Util.createExporter(os, exportFormat);
			NormalizationFactorsExportStrategy.exportNormalizationFactors(exporter, experiment);
		} finally {
			os.close();
		}
	}
}
