/*
 * Export wizard that writes the settings of an experiment to a file in the format the user picks.
 * addPages creates the file-type page and passes it the wizard's selected experiment.
 * createPageControls marks that page with an error when nothing is selected and no experiments are
 * loaded. performFinish records the chosen format as a preference, then exportAnnotations feeds
 * the experiment through a format-specific exporter into the output file.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.settings;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExperimentSettingsExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for exporting the settings of an active Experiment
 */
public final class ExportExperimentSettingsWizard
				   extends AbstractExperimentDataExportWizard
				   implements IExportWizard {
	private static final String TITLE_EXPORT_EXPERIMENT_SETTINGS = "Export Experiment settings";
	private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Experiment settings of an open (active) Experiment. Open an Experiment in the Project Explorer on the left.";
	private static final String EXPERIMENT_SETTINGS_EXPORT_ERROR = "Error while exporting Experiment settings.";

	/**
	 * Only assigned in addPages. createPageControls asserts it is set, and performFinish
	 * dereferences it, so both depend on addPages having run earlier.
	 */
	private ExportExperimentSettingsWizardPage exportExperimentsSettingsPage = null;

	@Override
	public boolean performFinish() {
		// The preference is written first, so a failed export still leaves the chosen format
		// stored. Any IOException is shown through Utils.handleException. The method returns true
		// in every case, so the wizard closes even after an error.
		try {
			final String enum_name = this.exportExperimentsSettingsPage.getFileType().name();
			PreferenceUtils.setExportFormat(enum_name);

			exportAnnotations(this.exportExperimentsSettingsPage.getExperiment(),
					this.exportExperimentsSettingsPage.getFileName(),
					this.exportExperimentsSettingsPage.getFileType());
		} catch (IOException ie) {
			Utils.handleException(ie, getErrorMessage(EXPERIMENT_SETTINGS_EXPORT_ERROR, ie.getMessage()));
		}
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(TITLE_EXPORT_EXPERIMENT_SETTINGS); // NON-NLS-1
		setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png")); // NON-NLS-1
		super.init(workbench, selection);

	}

	@Override
	public void addPages() {
		super.addPages();
		this.exportExperimentsSettingsPage = new ExportExperimentSettingsWizardPage(
				TITLE_EXPORT_EXPERIMENT_SETTINGS);
		this.exportExperimentsSettingsPage.setTitle(TITLE_EXPORT_EXPERIMENT_SETTINGS);
		this.exportExperimentsSettingsPage.setSelectedExperiment(getSelectedExperiment());
		addPage(this.exportExperimentsSettingsPage);
	}

	/**
	 * If the selected experiment is null and there are no experiments loaded,
	 * an error message is shown on the page
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);

		// The page's controls come from super.createPageControls, which runs just above. The error
		// message appears only when there is no selected experiment and Utils reports no
		// experiments loaded.
		assert this.exportExperimentsSettingsPage != null;
		if (getSelectedExperiment() == null
				&& !Utils.hasExperimentsLoaded()) {
			this.exportExperimentsSettingsPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
		}
	}

	/**
	 * Exports the experiment settings of an active Experiment
	 * @param experiment
	 * @param outputFilename
	 * @param annotationFormat
	 * @throws IOException
	 */
	private void exportAnnotations(Experiment experiment,
			String outputFilename,
			ExportFormat annotationFormat) throws IOException {
		// Creating the FileOutputStream creates the file or empties an existing one. The finally
		// block closes the stream even if the settings export throws.
		final OutputStream oStream = new FileOutputStream(outputFilename);
		try {
			ExperimentSettingsExportStrategy.exportExperimentSettings(
					Util.createExporter(oStream, annotationFormat), experiment);
		} finally {
			oStream.close();
		}
	}
}
