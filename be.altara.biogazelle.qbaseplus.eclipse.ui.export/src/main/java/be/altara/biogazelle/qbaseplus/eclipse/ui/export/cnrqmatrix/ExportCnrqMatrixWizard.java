package be.altara.biogazelle.qbaseplus.eclipse.ui.export.cnrqmatrix;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.CNRQExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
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
 * Export the CNRQ Matrix (Result Table) of the selected Experiment.
 */
public final class ExportCnrqMatrixWizard
  extends AbstractExperimentDataExportWizard
  implements IExportWizard {


    /*<section name="Constants">*/
    //------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------


    /**
     * The name of the export job and its task.
     */
    private static final String EXPORT_CNRQ = "Exporting CNRQ data";
    /**
     * Shown only when no experiment is selected and none are loaded; see createPageControls.
     */
    private static final String NO_ACTIVE_EXPERIMENT_ERROR
        = "You can only export the Result Table of an open (active) Experiment." +
          " Open an Experiment in the Project Explorer on the left.";
    private static final String CNRQ_EXPORT_ERROR =
        "Error while exporting CNRQ data.";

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

    /**
     * The page of this wizard.
     */
    private ExportCnrqMatrixWizardPage exportCnrqMatrixWizardPage = null;

    /*</section>*/



    /*<section name="Commands">*/
    //------------------------------------------------------------------
    // Esential Commands
    //------------------------------------------------------------------

    /**
     * Start a job that exports the CNRQ matrix of the experiment selected
     * on the page, with the settings of the page.
     *
     * @return true
     */
    @Override
    public boolean performFinish() {
        // All page values are read here, before the job is scheduled, so the runnable only uses
        // these final copies and never reads the page.
        final Experiment experiment = exportCnrqMatrixWizardPage.getExperiment();
        final String fileName = exportCnrqMatrixWizardPage.getFileName();
        final ExportFormat fileType = exportCnrqMatrixWizardPage.getFileType();
        final boolean includeErrors = exportCnrqMatrixWizardPage.getIncludeErrors();
        final boolean exportLogs = exportCnrqMatrixWizardPage.getExportLogs();
        final boolean exportSampleProperties
            = exportCnrqMatrixWizardPage.getExportSampleProperties();

        // The same string serves as both the job name and the task name.
        JobUtils.runAsSingleTaskJob(
            EXPORT_CNRQ,
            EXPORT_CNRQ,
            new Runnable() {
                @Override
                public void run() {
                    try {
                        // save latest used value of export format
                        PreferenceUtils.setExportFormat(fileType.name());

                        // The boolean result is not used here; when the column limit is exceeded,
                        // the warning is shown inside exportCnrqMatrix.
                        exportCnrqMatrix(experiment,
                                         fileName,
                                         fileType,
                                         includeErrors,
                                         exportLogs,
                                         exportSampleProperties);

                    } catch (IOException e) {
                        // Only IOException is caught and reported; other exceptions leave the
                        // runnable.
                        Utils.handleException(e,
                                              ExportCnrqMatrixWizard.getErrorMessage(CNRQ_EXPORT_ERROR,
                                                                                     e.getMessage()));
                    }
                }
            });

        // Always true, so the wizard closes as soon as the job is scheduled, whatever the outcome
        // of the export.
        return true;

    }

    /*</section>*/

    /*<section name="Startup">*/
    //------------------------------------------------------------------
    // Startup
    //------------------------------------------------------------------

    /**
     * Create an Export CNRQ Matrix Wizard.
     */
    public ExportCnrqMatrixWizard() {
        super();
    }

    /**
     * Initialise this Wizard for the workbench.
     *
     * @param    workbench
     *           The workbench in which this wizard is run.
     * @param    selection
     *           The current selection in the workbench.
     * @pre      workbench != null
     * @post     getWindowTitle().equals("Export Result Table");
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("Export Result Table");
        setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
        // Do this at the end via the super class.  The super class might
        // set another image descriptor
        super.init(workbench, selection);
    }

    /**
     * Add the pages to this Wizard.
     *
     * @post  exportCnrqMatrixWizardPage is added to the pages of this wizard
     */
    @Override
    public void addPages() {
        // The superclass pages are added first, so this page comes after them.
        super.addPages();

        // create page
        exportCnrqMatrixWizardPage = new ExportCnrqMatrixWizardPage("Export Result Table");
        // The page name and the title are the same text.
        exportCnrqMatrixWizardPage.setTitle("Export Result Table");
        // set the selected Experiment in the top of the Wizard
        exportCnrqMatrixWizardPage.setSelectedExperiment(getSelectedExperiment());

        // The page is added only after its experiment is set.
        addPage(exportCnrqMatrixWizardPage);
    }



    /*</section>*/


    /*<section name="Layout">*/
    //------------------------------------------------------------------
    // Creating the Layout
    //------------------------------------------------------------------

    /**
     * Create the controls for the pageContainer.
     *
     * @param    pageContainer
     *           The parent container for page controls.
     * @pre      pageContainer != null
     * @pre      getWindowTitle() != null
     * @inv      exportCnrqMatrixWizardPage != null
     *           ? exportCnrqMatrixWizardPage.getExperiment() ==
     *           getSelectedExperiment()
     */
    @Override
    public void createPageControls(Composite pageContainer) {
        // Controls must exist before the experiment is pushed to the page a second time.
        super.createPageControls(pageContainer);
        // addPages must have run before this method; otherwise the page is null.
        assert exportCnrqMatrixWizardPage != null;
        // set the selected Experiment in the top of the Wizard
        exportCnrqMatrixWizardPage.setSelectedExperiment(getSelectedExperiment());


        // With experiments loaded but none selected, the user can still pick one on the page, so
        // no error is shown.
        if (getSelectedExperiment() == null && !Utils.hasExperimentsLoaded()) {
            exportCnrqMatrixWizardPage.setErrorMessage(NO_ACTIVE_EXPERIMENT_ERROR);
        }

    }


    /*</section>*/


    /*<section name="Export">*/
    //------------------------------------------------------------------
    // Exporting the CNRQ Matrix
    //------------------------------------------------------------------

    /**
     * Export the CNRQ matrix of the given Experiment to the given file name and file type.
     * Create an output stream for the given file and use an exporter for the
     * given file type to export the CNRQ data to this file.
     *
     * @return True if the export was done succesfully, false when the number of columns exceeded the maximum for this fileType.
     */
    private boolean exportCnrqMatrix(Experiment theExperiment,
    		                            String theFileName,
                                        ExportFormat fileType,
                                        boolean includeErrors,
                                        boolean theExportLogs,
                                        boolean theExportSampleProperties)
        throws IOException {

    	// check max number of columns
    	final int maximumColumnCount = Util.getMaximumColumns(fileType);
    	// Column count is one leading column plus one per target, or two per target when errors
    	// are included. Example: 100 targets with errors gives 1 + 200 = 201 columns.
    	if (includeErrors) {
    		// The export is refused only when the count is strictly greater than the limit;
    		// reaching the limit exactly is allowed.
    		if (1 + getNumberOfTargets(theExperiment) * 2 > maximumColumnCount) {
    			// Returns before the file is opened, so an existing file is neither created nor
    			// overwritten.
    			DialogUtils.openWarning(EXPORT_COLUMNS_TITLE, MessageFormat.format(EXPORT_COLUMNS_TEXT, maximumColumnCount));
    			return false;
    		}
    	} else {
    		if (1 + getNumberOfTargets(theExperiment) > maximumColumnCount) {
    			// Returns before the file is opened, so an existing file is neither created nor
    			// overwritten.
    			DialogUtils.openWarning(EXPORT_COLUMNS_TITLE, MessageFormat.format(EXPORT_COLUMNS_TEXT, maximumColumnCount));
    			return false;
    		}
    	}



        // Open an output stream for the file
        OutputStream outputStream = new FileOutputStream(theFileName);

        try {
            // Export with an exporter for the given format
            CNRQExportStrategy.exportCNRQ(Util.createExporter(outputStream, fileType),
            		                         theExperiment,
                                             theExportLogs,
                                             includeErrors,
                                             theExportSampleProperties);
        } finally {
            // Close the output stream;
            outputStream.close();
        }

        // Reached only after the exporter has finished and the stream is closed.
        return true;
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
