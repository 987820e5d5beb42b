package be.altara.biogazelle.qbaseplus.eclipse.ui.export.rawdata;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.RawDataTableExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.DialogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Allows to export the raw data table of an experiment to a file.
 * <p>
 * If no <i>experiment</i> is selected and no experiments are loaded, the wizard page shows an
 * error message.
 * </p>
 * <p>
 * Allows to export the raw data table to different file formats and also to choose wether the
 * error values need to be included or not.
 * </p>
 * 
 * @see ExportRawDataWizardPage
 * @see ExportRawDataComposite
 */
public final class ExportRawDataWizard extends AbstractExperimentDataExportWizard implements
		IExportWizard {
	
	private static final String EXPORT_RAW = "Exporting raw data";
	
	private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Raw Data Table "
																+ "of an open (active) Experiment. Open an Experiment "
																+ "in the Project Explorer on the left.";
	
	private static final String NORMALIZATION_EXPORT_ERROR = "Error while exporting Raw data table.";
	
	private static final String EXPORT_COLUMNS_TITLE = "Unable to export data";
	
	private static final String EXPORT_COLUMNS_TEXT = "This export would exceed the maximum number of columns "
														+ "({0}) for this file type.";
	
	private ExportRawDataWizardPage exportRawDataWizardPage = null;

	@Override
	public boolean performFinish() {
		// The page values are read into finals before the job is started, so the runnable works on
		// these values and not on the page.
		final Experiment experiment = exportRawDataWizardPage.getExperiment();
		final String fileName = exportRawDataWizardPage.getFileName();
		final ExportFormat fileType = exportRawDataWizardPage.getFileType();
		final boolean includeErrors = exportRawDataWizardPage.getIncludeErrors();
		
		// Nothing here waits on the job's outcome; performFinish returns true whatever the export
		// does, including the column check failing.
		JobUtils.runAsSingleTaskJob(EXPORT_RAW, EXPORT_RAW, new Runnable() {

			@Override
			public void run() {
				try {
					// The format preference is stored before the column check, so it is kept even
					// when the export is refused or fails.
					PreferenceUtils.setExportFormat(fileType.name());
					exportRawDataTable(experiment, fileName, fileType, includeErrors);
				} catch (IOException e) {
					// An I/O failure is reported from inside the job; it does not change what
					// performFinish returned.
					Utils.handleException(e, getErrorMessage(NORMALIZATION_EXPORT_ERROR, e.getMessage())); 
				}
			}
		});
		
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.setWindowTitle("Export Raw data table");
		super.setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
		super.init(workbench, selection);
	}

	@Override
	public void addPages() {
		// The superclass pages are added first, so this page comes after any pages they add.
		super.addPages();
		
		exportRawDataWizardPage = new ExportRawDataWizardPage("Export Raw data table");
		exportRawDataWizardPage.setTitle(exportRawDataWizardPage.getPageName());
		exportRawDataWizardPage.setSelectedExperiment(getSelectedExperiment());
		addPage(exportRawDataWizardPage);
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		
		assert exportRawDataWizardPage != null;
		exportRawDataWizardPage.setSelectedExperiment(getSelectedExperiment());
		
		// The error is set only when nothing is selected and no experiment is loaded; otherwise no
		// error is set here.
		if (getSelectedExperiment() == null) {
			if (!Utils.hasExperimentsLoaded()) {
				exportRawDataWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
			}
		}
	}
	
	/**
	 * Exports the raw data table for the experiment to the file.
	 * 
	 * @param experiment
	 *            the experiment for which the raw data table needs to be exported.
	 * @param fullFileName
	 *            the complete path and filename to export the raw data table to.
	 * @param exportFormat
	 *            the format the file needs to be exported to.
	 * @param includeErrors
	 *            wether error values need to be included or not.
	 * @return <code>true</code> if the export was valid, <code>false</code> otherwise.
	 * @throws IOException
	 *             if export cannot be done.
	 */
	private boolean exportRawDataTable(Experiment experiment, String fullFileName,
			ExportFormat exportFormat, boolean includeErrors)
	throws IOException {
		int maximumColumns = Util.getMaximumColumns(exportFormat);
		// With errors every target takes two columns: 10 targets need 1 + 2 * 10 = 21 columns,
		// without errors 1 + 10 = 11. The export is refused when the count exceeds the format's
		// maximum.
		if (includeErrors) {
			// Sample column and for each target a value and an error column
			if (1 + 2 * getNumberOfTargets(experiment) > maximumColumns) {
				// Too many columns gives a warning and false before the file is opened, so an
				// existing file is left unchanged.
				DialogUtils.openWarning(EXPORT_COLUMNS_TITLE, MessageFormat.format(EXPORT_COLUMNS_TEXT,
								maximumColumns));
				return false;
			}
		} else {
			// Sample column and for each target a value column
			if (1 + getNumberOfTargets(experiment) > maximumColumns) {
				DialogUtils.openWarning(EXPORT_COLUMNS_TITLE, MessageFormat.format(EXPORT_COLUMNS_TEXT, 
								maximumColumns));
				return false;
			}
		}
		// Opening the stream creates the file or truncates an existing one; reached only after the
		// column check passed.
		OutputStream os = new FileOutputStream(fullFileName);
		try {
			Exporter exporter = Util.createExporter(os, exportFormat);
			// The strategy must match the column check above: exportNFAndError for value plus error
			// per target, exportNF for a value only.
			if (includeErrors) {
				RawDataTableExportStrategy.exportNFAndError(exporter, experiment);
			} else {
				RawDataTableExportStrategy.exportNF(exporter, experiment);
			}
		} finally {
			os.close();
		}
		return true;
	}
	
	/**
	 * @param experiment
	 *            an experiment.
	 * @return the number of targets in the <var>experiment</var>.
	 */
	private int getNumberOfTargets(Experiment experiment) {
		// Counts all targets of the experiment; both column checks above rely on this count.
		return experiment.allTargets.get().size();
	}
}
