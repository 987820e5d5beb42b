package be.altara.biogazelle.qbaseplus.eclipse.ui.export.normalization;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 * A management composite for the export of normalization factors to a file.
 * <p>
 * Provides an option to export normalization factors to different file formats.
 * </p>
 * 
 * @see ExportNormalizationFactorsWizardPage
 */
public final class ExportNormalizationFactorsComposite extends DefaultExperimentDataExportCompositeWithFileType {
	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent composite where this composite should be build.
	 * @param style
	 *            the style of this composite.
	 */
	public ExportNormalizationFactorsComposite(Composite parent,
			int style) {
		// Adds nothing to the superclass; every control on the page is built by the superclass
		// constructor from the given parent and style.
		super(parent, style);
	}
}
