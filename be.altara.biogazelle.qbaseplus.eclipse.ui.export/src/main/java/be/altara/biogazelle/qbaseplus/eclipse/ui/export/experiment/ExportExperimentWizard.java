package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.ExportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.AbstractExperimentDataExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportExperimentFormat;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.xstream.ExperimentIO;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;
import be.altara.eclipse.ui.DialogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 *
 * The experiment Export wizard
 *
 */
public class ExportExperimentWizard
    extends AbstractExperimentDataExportWizard
    implements IExportWizard {


    /*<section name="Constants">*/
    //------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------

    /**
     * The error message when the export of the experiment fails.
     */
    private static final String EXPERIMENT_EXPORT_ERROR = "Error while exporting experiment data.";    
    
    /**
     * The error message when the experiment is created with a newer version.
     */
    private static final String EXPERIMENT_NEWER = "The experiment cannot be loaded for export, it is created with a newer version of qbase+.";    
    /*</section>*/

    
    /*<section name="Components">*/
    //------------------------------------------------------------------
    // Components
    //------------------------------------------------------------------

    /**
     * The page of this wizard.
     */
    private ExportExperimentWizardPage exportExperimentWizardPage = null;

    /*</section>*/



    /*<section name="Commands">*/
    //------------------------------------------------------------------
    // Essential Commands
    //------------------------------------------------------------------

    /**
     * Implements the finish action for this wizard.
     *
     * @post if the file type of the page is ExportExperimentFormat.XML,
     * 				exportToXML() is called;
     * 			if it is ExportExperimentFormat.RDML,
     * 				exportToRDML() is called
     *
     */
    @Override
    public boolean performFinish() {
        // The experiment may still be unloaded; each export method loads it when needed.
        final Experiment experiment = exportExperimentWizardPage.getExperiment();
        String fileName = exportExperimentWizardPage.getFileName();
  	  final ExportExperimentFormat exportFormatType = exportExperimentWizardPage.getFileType();

  	  // Formats are compared by identity; a null type, meaning no matching extension, reaches the
  	  // assert.
  	  if (exportFormatType == ExportExperimentFormat.XML) {
  		  exportToXML(experiment, fileName);
  	  } else if (exportFormatType == ExportExperimentFormat.RDML) {
  	      exportToRDML(experiment, fileName);
  	  } else {
  		  // With assertions disabled, an unknown type exports nothing and the wizard still closes.
  		  assert false: "Unkown export format: " + exportFormatType;
  	  }
  	  // close the wizard   
  	  return true;
    }

    /**
     * Export the given experiment to the given file in the XML format.
     *
     */
    private void exportToXML(Experiment theExperiment, String theFileName) {
    	// export
    	ExperimentIO xstream = new ExperimentIO();
  		try {
  			// if the experiment is not loaded, load it first
            if (!theExperiment.loaded.get()) {
                // Marshalling uses the loaded instance returned here, not the one passed in.
                theExperiment = SemanticsPlugin.getDefault().unmarshalExperiment(theExperiment);
            }
  			// The stream is opened only after the experiment is loaded, so a failed load leaves the
  			// file untouched; the finally block closes it even if marshalling fails.
  			OutputStream outputStream = IOUtil.createOutputStream(theFileName);
  			try {
  				xstream.marshalExperiment(theExperiment, outputStream);
  			} finally {
  				// The close runs on every path out of the inner try, including exceptions.
  				outputStream.close();
  			}
  		} catch (FileNotFoundException e) {
  			Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
		} catch (IllegalEditException e) {
			Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
		} catch (IOException e) {
			Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
		} catch (InvalidExperimentVersionException e) {
			// A newer-version file gets its own dialog instead of the generic exception handling.
			DialogUtils.openError("Error", EXPERIMENT_NEWER);
		} catch (InvalidExperimentFileException e) {
			Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
		}
    }

    /**
     * Export the given experiment to the given file in the RDML format.
     */
    private void exportToRDML(Experiment theExperiment, String theFileName) {
    	// export
	    try {
            // if the experiment is not loaded, load it first
            if (!theExperiment.loaded.get()) {
                // Marshalling uses the loaded instance returned here, not the one passed in.
                theExperiment = SemanticsPlugin.getDefault().unmarshalExperiment(theExperiment);
            }
		    // Takes the file name rather than a stream, so no stream is opened or closed in this
		    // method.
		    RDMLUtil.marshalExperiment(theExperiment, theFileName);
	    } catch (IllegalEditException e) {
			Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
        } catch (IOException e) {
            Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
        } catch (InvalidExperimentVersionException e) {
            // A newer-version file gets its own dialog instead of the generic exception handling.
            DialogUtils.openError("Error", EXPERIMENT_NEWER);
        } catch (InvalidExperimentFileException e) {
            Utils.handleException(e, getErrorMessage(EXPERIMENT_EXPORT_ERROR, e.getMessage()));
        }
    }

    /*</section>*/


    /*<section name="Startup">*/
    //------------------------------------------------------------------
    // Startup
    //------------------------------------------------------------------

    /**
     * Create an Export Experiment Wizard.
     */
    public ExportExperimentWizard() {
        super();
    }

    /**
     * This method is called when the wizard is created.
     *
     * @param  workbench
     *         The workbench in which this wizard is used.
     * @param  selection
     *         The initial workbench selection.
     * @pre    workbench != null
     * @post   getWindowTitle().equals("Export Experiment")
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("Export Experiment");
        setDefaultPageImageDescriptor(ExportPlugin.getImageDescriptor("icons/full/wizban/export_wiz.png"));
        // Called after the title and image are set, so the superclass can still replace the image.
        super.init(workbench, selection);
    }

    /**
     * Add the export experiment wizard page to this wizard.
     */
    @Override
    public void addPages() {
        super.addPages();
        exportExperimentWizardPage = new ExportExperimentWizardPage("Export Experiment");
        exportExperimentWizardPage.setTitle("Export Experiment");
        // Set here and again in createPageControls, once the page controls exist.
        exportExperimentWizardPage.setSelectedExperiment(getSelectedExperiment());

        addPage(exportExperimentWizardPage);
    }

    /*</section>*/



    /*<section name="Layout">*/
    //------------------------------------------------------------------
    // Layout
    //------------------------------------------------------------------

    /**
     * Create the controls for the pageContainer.
     *
     * @param pageContainer
     *        The parent container for page controls.
     * @pre   pageContainer != null
     * @pre   getWindowTitle() != null
     *
     */
    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // addPages must have run before this method; otherwise the page is null.
        assert exportExperimentWizardPage != null;
        // set the Experiment after creating the controls
        exportExperimentWizardPage.setSelectedExperiment(getSelectedExperiment());
    }

    /*</section>*/
}
