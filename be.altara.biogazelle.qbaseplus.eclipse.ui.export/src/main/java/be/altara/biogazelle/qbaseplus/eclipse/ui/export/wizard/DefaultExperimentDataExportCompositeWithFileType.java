package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;

import org.eclipse.swt.widgets.Composite;

/**
 * An extension point to choose to which experiment you want to export the data, as well as the file type
 * for the export file.
 *
 */
public class DefaultExperimentDataExportCompositeWithFileType  extends DefaultExperimentDataExportComposite {


    // ============================================================
	//
	// Constructor
	//
    // ============================================================

    /**
     * Constructor.
     */
    public DefaultExperimentDataExportCompositeWithFileType(final Composite parent, final int style) {
        super(parent, style);
    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

	/*
     * Private methods
     */
    private ExportFormat getPreferenceExportFormat() {
        ExportFormat result = null;
        try {
        	// An unknown format name in the preferences gives IllegalArgumentException, which
        	// falls back to null.
        	result = ExportFormat.valueOf(PreferenceUtils.exportFormat());
        } catch (final IllegalArgumentException e) {
        	result = null;
        }
        return result;
    }


    /*
     * Public methods
     */
    /**
     * Return the type of file that was chosen by the user, null if no file type was chosen.
     *
     * @return the selected file type
     */
    public final ExportFormat getFileType() {
    	
    	final String filename = getFileName();
    	for (final ExportFormat format : ExportFormat.values()) {
    		// Case-insensitive suffix match, e.g. "Run1.CSV" matches an extension "csv". The first
    		// match in declaration order wins, so if one extension ended another, order would
    		// decide.
    		if (filename.toUpperCase().endsWith(format.getExtension().toUpperCase())) {
    			return format;
    		}
    	}
    	
    	// No matching extension means no file type, which keeps the file type page incomplete.
    	return null;
    }

   
	protected void doBrowseButtonClick() {
        final String fileName = Util.getSaveFileName(getPreferenceExportFormat());
        // A null result leaves the current file name text unchanged.
        if (fileName != null) {
            setExportFileNameText(fileName);
        }
    }

}
