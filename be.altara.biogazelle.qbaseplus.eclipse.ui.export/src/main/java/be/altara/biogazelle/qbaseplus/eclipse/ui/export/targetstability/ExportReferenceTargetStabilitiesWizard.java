/*
 * Drives an Eclipse export wizard that writes the reference target stabilities of one experiment
 * to a file. init sets the title and image, addPages builds the single page with the experiment
 * from getSelectedExperiment, and createPageControls shows an error when no experiment is selected
 * or loaded. Finishing is gated twice: the license must allow this export, and the experiment
 * needs at least two reference targets. Only then is the format stored as a preference and the
 * data streamed through the stability export strategy into the chosen file.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.targetstability;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.ReferenceTargetStabilitiesExportStrategy;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.DialogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * ExportReferenceTargetStabilitiesWizard
 * 
 */
public class ExportReferenceTargetStabilitiesWizard extends AbstractExperimentDataExportWizard implements IExportWizard {

	private static final String NO_ACTIVE_EXPERIMENT_ERROR = "You can only export the Reference Target Stabilities of an open " +
			"(active) Experiment. Open an Experiment in the Project Explorer on the left.";
	private static final String EXPORT_ERROR = "Error while exporting Reference Target Stabilities.";
	private static final String RESULTS_UNAVAILABLE = "No reference target stability control possible, " +
			"since the number of reference targets is smaller than two.";
					
	/**
	 * Set in addPages; performFinish reads the experiment, file name and format from it, so both
	 * rely on addPages having run first.
	 */
	private ExportReferenceTargetStabilitiesWizardPage exportReferenceTargetStabilitiesWizardPage = null;
	
	/**
	 * Constructor
	 */
	public ExportReferenceTargetStabilitiesWizard() {
		super();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// When the license check fails, this method shows no dialog and returns false, so the
		// wizard stays open.
		if (Constraints.actionAllowed(LicensedAction.EXPORT_REFERENCE_TARGET_STABILITIES)) {
			final Experiment exp = exportReferenceTargetStabilitiesWizardPage.getExperiment();
			// At least two reference targets are needed: with 2 or more the export runs, while
			// with 1 or 0 the warning below is shown and finishing is refused.
			if (exp.referenceTargets.get().size() > 1) {
				try {
					PreferenceUtils.setExportFormat(exportReferenceTargetStabilitiesWizardPage.getFileType().name());
					
					exportReferenceTargetStability(exportReferenceTargetStabilitiesWizardPage.getExperiment(),
							exportReferenceTargetStabilitiesWizardPage.getFileName(),
							exportReferenceTargetStabilitiesWizardPage.getFileType()
							);
					
				} catch (final IOException e) {
					Utils.handleException(e, getErrorMessage(EXPORT_ERROR, e
							.getMessage()));
				}

				// True closes the wizard after an export attempt, including one whose IOException
				// was passed to handleException.
				return true;
			}
			DialogUtils.openWarning(RESULTS_UNAVAILABLE);
		}
		// Reached after a failed license check and after the warning for too few reference
		// targets; JFace keeps the wizard open when performFinish returns false.
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IExportWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		setWindowTitle("Export Reference Target Stabilities");
		setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png")); //$NON-NLS-1$

		super.init(workbench, selection);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		exportReferenceTargetStabilitiesWizardPage = new ExportReferenceTargetStabilitiesWizardPage(
				"Export Reference Target Stabilities");
		exportReferenceTargetStabilitiesWizardPage.setTitle("Export Reference Target Stabilities");
		// A null experiment is passed through as it is; createPageControls is what reports that
		// nothing is available.
		exportReferenceTargetStabilitiesWizardPage.setSelectedExperiment(getSelectedExperiment());
		addPage(exportReferenceTargetStabilitiesWizardPage);		
	}
	
	/* (non-Javadoc)
	 * @see be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createPageControls(final Composite pageContainer) {
		super.createPageControls(pageContainer);
		
		assert exportReferenceTargetStabilitiesWizardPage != null;
		
		// The error appears only when there is no selection and also no loaded experiment;
		// otherwise the page gets no message here.
		if (getSelectedExperiment() == null && Utils.hasExperimentsLoaded() == false) {
			exportReferenceTargetStabilitiesWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
		}
	}
	
	private void exportReferenceTargetStability(final Experiment aExperiment,
            final String fileName,
            final ExportFormat exportType) throws IOException {
        final OutputStream out = new FileOutputStream(fileName);

        try {
            ReferenceTargetStabilitiesExportStrategy.exportReferenceTargetStabilities(Util.createExporter(out, exportType), aExperiment);
        } finally {
            // The stream is closed in finally, so the file is released even when the strategy
            // throws, and the IOException still reaches performFinish.
            out.close();
        }
    }

}
