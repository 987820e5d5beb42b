package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportComposite;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportExperimentFormat;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.widgets.Composite;

/**
 * The composite for exporting experiments.
 */
public final class ExportExperimentComposite
    extends DefaultExperimentDataExportComposite {


    /**
     * Create an Export Experiment composite.
     *
     * @param parent
     *        The parent composite in which the composite is created.
     * @param style
     *        The style to use for the composite.
     * @pre   parent != null
     */
    public ExportExperimentComposite(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected boolean showUnloadedExperiments() {
        // Unloaded experiments are listed as well; the wizard loads them before writing.
        return true;
    }
    
    /*<property name="FileType">*/
    //-----------------------------------------------------------------
    // Property: FileType
    //-----------------------------------------------------------------


    /**
     * Get the File Type for the Export.
     *
     * @return The File Type whose extension ends the file name, or null if there is none.
     */
    public final ExportExperimentFormat getFileType() {
        // The file type comes from the file name, not from a separate selector.
        final String fileName = getFileName();
        for (ExportExperimentFormat exportFormat : ExportExperimentFormat.values()) {
            // The match is case-insensitive, and the first format in values() order whose
            // extension ends the name wins.
            if (fileName.toUpperCase().endsWith(exportFormat.getExtension().toUpperCase())) {
                return exportFormat;
            }
        }
        // No matching extension gives null, which performFinish does not export.
        return null;
    }

    /*</property>*/
    
    /**
     * @post Let the user choose the export file, proposing the current experiment name.
     */
    @Override
    protected void doBrowseButtonClick() {
    	// A null name means the dialog was cancelled; the current text is then kept.
    	String fileName = Util.getExperimentSaveFileName(getDefaultExperimentName());
    	if (fileName != null) {
    		setExportFileNameText(fileName);
    	}
    }
    
    private String getDefaultExperimentName(){
		// Fallback proposed name, used when no experiment is selected.
		String defaultName = "Experiment";
		Experiment exp = getExperiment();
		if (exp != null) {
			defaultName = exp.name.get();
		}
		return defaultName;
	}
}
