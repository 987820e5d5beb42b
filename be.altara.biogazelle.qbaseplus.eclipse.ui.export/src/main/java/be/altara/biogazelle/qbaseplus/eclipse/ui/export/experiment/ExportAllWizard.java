package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExperimentExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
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
 *
 * Export all data of an experiment
 *
 */
public final class ExportAllWizard extends AbstractExperimentDataExportWizard implements IExportWizard{

	/*<section name="Constants">*/
    //------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------

    private static final String TITLE_EXPORT_ALL = "Export All";
    /**
     * Shown only when no experiment is selected and none are loaded; see createPageControls.
     */
    private static final String NO_ACTIVE_EXPERIMENT_ERROR
        = "You can only export all the data of an open (active) Experiment." +
          " Open an Experiment in the Project Explorer on the left.";
    private static final String ALL_EXPORT_ERROR = "Error while exporting all Experiment data.";
    private static final String EXPORT_COLUMNS_TITLE = "Unable to export data";
    /**
     * {0} is replaced by the column limit through MessageFormat.format.
     */
    private static final String EXPORT_COLUMNS_TEXT =
        "This export would exceed the maximum number of columns ({0}) for this file type.";

    /*</section>*/

    /*<section name="Components">*/
    //------------------------------------------------------------------
    // Components
    //------------------------------------------------------------------

    private ExportAllWizardPage exportAllPage = null;

    /*</section>*/

    /*<section name="Commands">*/
    //------------------------------------------------------------------
    // Commands
    //------------------------------------------------------------------


    /**
     * Perform the finish action of this wizard.
     * Exports all data of the experiment selected on the page, if the
     * {@link LicensedAction#EXPORT_ALL} action is allowed.
     *
     * @return Constraints.actionAllowed(LicensedAction.EXPORT_ALL)
     */
	@Override
	public boolean performFinish() {
		// When the licence does not allow EXPORT_ALL, nothing is exported and returning false
		// keeps the wizard open.
		if(Constraints.actionAllowed(LicensedAction.EXPORT_ALL)) {
			// The format preference is stored before exporting, so it is kept even when the export
			// fails.
			try {
				// save latest used value of export format
 				PreferenceUtils.setExportFormat(exportAllPage.getFileType().name());

				// Runs directly on the calling thread, unlike the CNRQ export, which is scheduled
				// as a job.
				exportAll(exportAllPage.getExperiment(),
						  exportAllPage.getFileName(),
						  exportAllPage.getFileType());
			} catch (IOException e) {
				// The IOException is reported, and the wizard still closes.
				Utils.handleException(e, getErrorMessage(ALL_EXPORT_ERROR, e.getMessage()));
			}
			// True also after a reported IOException or a column-limit warning.
			return true;
		} else {
			return false;
		}

	}

	/*</section>*/

	/*<section name="Startup">*/
    //------------------------------------------------------------------
    // Startup
    //------------------------------------------------------------------

	/**
     * Construct an export all wizard.
     */
    public ExportAllWizard() {
        super();
    }

    /**
     * @inherit
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    	setWindowTitle(TITLE_EXPORT_ALL);
    	// Set before super.init, so the superclass can still replace the image.
    	setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
        super.init(workbench, selection);
    }

    /**
     * Add the Export All page to this wizard.
     */
    @Override
    public void addPages() {
    	// The superclass pages are added first, so this page comes after them.
    	super.addPages();

        exportAllPage = new ExportAllWizardPage(TITLE_EXPORT_ALL);
        exportAllPage.setTitle(TITLE_EXPORT_ALL);

        // set the experiment in the top of the wizard
        exportAllPage.setSelectedExperiment(getSelectedExperiment());

        // The page is added only after its experiment is set.
        addPage(exportAllPage);
    }

    /*</section>*/

    /*<section name="Layout">*/
    //------------------------------------------------------------------
    // Layout
    //------------------------------------------------------------------

    /**
     * @inherit
     */
    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);

        // addPages must have run before this method; otherwise the page is null.
        assert exportAllPage != null;

        // With experiments loaded but none selected, the user can pick one on the page, so no
        // error is shown.
        if (getSelectedExperiment() == null && !Utils.hasExperimentsLoaded()) {
            exportAllPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
        }
    }


    /*</section>*/

    /*<section name="ExportAll">*/
    //------------------------------------------------------------------
    // ExportAll
    //------------------------------------------------------------------

    private void exportAll(Experiment theExperiment, String theFileName,
            ExportFormat fileType) throws IOException {

    	// check max number of columns
    	final int maximumColumnCount = Util.getMaximumColumns(fileType);
    	// Always counts two columns per target plus one, because this export has no option to
    	// leave out errors. Example: 128 targets gives 257 columns.
    	if (1+getNumberOfTargets(theExperiment) * 2 > maximumColumnCount) {
    		DialogUtils.openWarning(EXPORT_COLUMNS_TITLE, MessageFormat.format(EXPORT_COLUMNS_TEXT, maximumColumnCount));
    		// Returns before the file is opened, so an existing file is left untouched.
    		return;
    	}

        OutputStream outputStream = new FileOutputStream(theFileName);

        // The exporter writes to the stream opened above; the stream is closed once the
        // export ends.
        try {
            ExperimentExportStrategy.exportAll(Util.createExporter(outputStream, fileType), theExperiment);
        } finally {
            // close file
            outputStream.close();
        }
    }

    /**
     * Get the number of targets in use for the given experiment.
     * @param theExperiment (An Experiment to export)
     * @return The number of targets of the given experiment.
     */
    private int getNumberOfTargets(Experiment theExperiment) {
    	// Counts every target of the experiment; this count drives the column check.
    	return theExperiment.allTargets.get().size();
    }

    /*</section>*/
}
