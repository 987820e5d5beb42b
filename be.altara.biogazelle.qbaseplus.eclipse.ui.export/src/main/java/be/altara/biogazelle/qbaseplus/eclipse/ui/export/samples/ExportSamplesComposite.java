package be.altara.biogazelle.qbaseplus.eclipse.ui.export.samples;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 * ExportSamplesComposite
 * 
 */
public final class ExportSamplesComposite extends DefaultExperimentDataExportCompositeWithFileType {

	/**
	 * Data Export Composite for Samples
	 * 
	 * @param composite
	 *            The parent composite
	 * @param style
	 *            The composite style
	 */
	public ExportSamplesComposite(final Composite composite, final int style) {
		// Adds no controls of its own, so the layout and the file type choice come entirely from
		// the superclass.
		super(composite, style);
	}

}
