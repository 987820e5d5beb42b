/*
 * Export wizard that writes the properties of an experiment to a file in the format the user
 * picks. addPages builds the file-type page and hands it the wizard's selected experiment.
 * createPageControls then puts an error on that page when no experiment is selected and none are
 * loaded. On finish, the chosen format is saved as a preference, and exportAnnotations streams the
 * experiment's properties into the named file through an exporter built for that format.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment.properties;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExperimentPropertiesExportStrategy;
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
 * Wizard for exporting the properties of an active Experiment
 */
public final class ExportExperimentPropertiesWizard
extends AbstractExperimentDataExportWizard implements IExportWizard {
	private static final String TITLE_EXPORT_EXPERIMENT_PROPERTIES = "Export Experiment properties";
	private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Experiment properties of an open (active) Experiment. Open an Experiment in the Project Explorer on the left.";
	private static final String EXPERIMENT_PROPERTIES_EXPORT_ERROR = "Error while exporting Experiment properties data.";

	/**
	 * Set in addPages. createPageControls and performFinish both use it, so addPages must run
	 * before them. The assert in createPageControls checks this when assertions are enabled.
	 */
	private ExportExperimentPropertiesWizardPage exportExperimentPropertiesPage = null;

	@Override
	public boolean performFinish() {
		// The format preference is stored before the export starts, so it is kept even if writing
		// the file fails. An IOException is passed to Utils.handleException, and the method still
		// returns true, so the wizard closes either way.
		try {
			final String enum_name = exportExperimentPropertiesPage.getFileType().name();
			PreferenceUtils.setExportFormat(enum_name);

			exportAnnotations(exportExperimentPropertiesPage.getExperiment(),
					exportExperimentPropertiesPage.getFileName(),
					exportExperimentPropertiesPage.getFileType());
		} catch (IOException e) {
			Utils.handleException(e, getErrorMessage(
					EXPERIMENT_PROPERTIES_EXPORT_ERROR,
					e.getMessage()));
		}
		return true;
	}

	@Override
	public void init(IWorkbench workbench,
					 IStructuredSelection selection) {
		setWindowTitle(TITLE_EXPORT_EXPERIMENT_PROPERTIES); // NON-NLS-1
		setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png")); // NON-NLS-1
		super.init(workbench, selection);
	}

	@Override
	public void addPages() {
		super.addPages();
		exportExperimentPropertiesPage = new ExportExperimentPropertiesWizardPage(TITLE_EXPORT_EXPERIMENT_PROPERTIES);
		exportExperimentPropertiesPage.setTitle(TITLE_EXPORT_EXPERIMENT_PROPERTIES);
		exportExperimentPropertiesPage.setSelectedExperiment(getSelectedExperiment());
		addPage(exportExperimentPropertiesPage);
	}

	/**
	 * If the selected experiment is null and there are no experiments loaded,
	 * an error message is shown on the page
	 */
	@Override
	public void createPageControls(Composite page_container) {
		super.createPageControls(page_container);

		// super.createPageControls must run first so the page's controls exist. The error is set
		// only when both conditions hold: no experiment is selected and none are loaded.
		assert exportExperimentPropertiesPage != null;
		if(getSelectedExperiment() == null
		   	&& !Utils.hasExperimentsLoaded()) {
			exportExperimentPropertiesPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
		}
	}

	/**
	 * Exports the experiment properties of an active Experiment
	 *
	 * @param experiment
	 * @param output_filename
	 * @param annotation_format
	 * @throws IOException
	 */
	private void exportAnnotations(Experiment experiment,
								   String output_filename,
								   ExportFormat annotation_format)
	throws IOException {
		// Opening the stream creates or truncates the file. The finally block closes it whether
		// the export succeeds or throws.
		final OutputStream o_stream = new FileOutputStream(output_filename);
		try {
			ExperimentPropertiesExportStrategy
				.exportExperimentProperties(
						Util.createExporter(o_stream, annotation_format),
						experiment);
		} finally {
			o_stream.close();
		}
	}
}
