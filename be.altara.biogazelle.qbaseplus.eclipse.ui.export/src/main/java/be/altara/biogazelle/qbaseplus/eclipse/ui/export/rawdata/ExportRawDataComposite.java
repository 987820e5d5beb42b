package be.altara.biogazelle.qbaseplus.eclipse.ui.export.rawdata;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithErrors;

import org.eclipse.swt.widgets.Composite;

/**
 * A management composite for the export of raw data tables to a file.
 * <p>
 * Provides an option to export data to different file formats and to decide wether the error values
 * need to be included or not.
 * </p>
 * 
 * @see ExportRawDataWizardPage
 */
public final class ExportRawDataComposite extends DefaultExperimentDataExportCompositeWithErrors {
	
	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent composite where this composite should be build.
	 * @param style
	 *            the style of this composite.
	 */
	public ExportRawDataComposite(Composite parent,
			int style) {
		// Adds nothing to the superclass; the file format and include-errors controls come from
		// the superclass constructor.
		super(parent, style);
	}
}
