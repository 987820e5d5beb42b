/*
 * Drives an Eclipse export wizard that writes the Targets data of one experiment to a file chosen
 * on its single page. init sets the title and banner image before delegating to the base class,
 * addPages creates the page and gives it the experiment from getSelectedExperiment, and
 * createPageControls marks the page with an error when nothing is selected or loaded.
 * performFinish stores the chosen format as a preference and then streams the experiment through
 * the targets export strategy into the file.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.targets;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.TargetsExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * ExportTargetsWizard
 * 
 */
public final class ExportTargetsWizard extends AbstractExperimentDataExportWizard implements IExportWizard {

	private static final String TITLE_EXPORT_TARGETS = "Export Targets";
	private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Targets of an open "
			+ "(active) Experiment. Open an Experiment in the Project Explorer on the left.";
	private static final String SAMPLES_EXPORT_ERROR = "Error while exporting Targets data.";

	/**
	 * Null until addPages runs; createPageControls asserts it has been set, and performFinish
	 * reads the experiment, file name and format from it.
	 */
	private ExportTargetsWizardPage exportTargetsWizardPage = null;

	/**
	 * Constructor
	 */
	public ExportTargetsWizard() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		try {
			// Storing the format first means it is kept as the preference even if opening or
			// writing the file then throws.
			PreferenceUtils.setExportFormat(exportTargetsWizardPage.getFileType().name());

			exportTargets(exportTargetsWizardPage.getExperiment(), exportTargetsWizardPage.getFileName(),
					exportTargetsWizardPage.getFileType());

		} catch (IOException e) {
			Utils.handleException(e, getErrorMessage(SAMPLES_EXPORT_ERROR, e.getMessage()));
		}

		// True closes the wizard both after a successful export and after an IOException has been
		// handed to handleException.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IExportWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(final IWorkbench aWorkbench, final IStructuredSelection aSelection) {
		setWindowTitle(TITLE_EXPORT_TARGETS);
		setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png")); //$NON-NLS-1$

		super.init(aWorkbench, aSelection);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		exportTargetsWizardPage = new ExportTargetsWizardPage(TITLE_EXPORT_TARGETS);
		exportTargetsWizardPage.setTitle(TITLE_EXPORT_TARGETS);
		// The experiment passed here may be null; the missing case is reported on the page later,
		// in createPageControls.
		exportTargetsWizardPage.setSelectedExperiment(getSelectedExperiment());
		addPage(exportTargetsWizardPage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createPageControls(final Composite pageContainer) {
		super.createPageControls(pageContainer);

		assert exportTargetsWizardPage != null;

		// Both conditions must hold: a null selection alone sets no error while at least one
		// experiment is loaded.
		if (getSelectedExperiment() == null && !Utils.hasExperimentsLoaded()) {
			exportTargetsWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
		}
	}

	private void exportTargets(final Experiment experiment, final String fileName, final ExportFormat fileType)
			throws IOException {

		OutputStream out = new FileOutputStream(fileName);

		try {
			TargetsExportStrategy.exportTargets(Util.createExporter(out, fileType), experiment);
		} finally {
			// The finally block closes the stream whether or not exportTargets throws, and any
			// IOException is then passed up to performFinish.
			out.close();
		}
	}
}
