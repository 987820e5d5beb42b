package be.altara.biogazelle.qbaseplus.eclipse.ui.export.targets;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 * ExportTargetsComposite
 * 
 */
public final class ExportTargetsComposite extends DefaultExperimentDataExportCompositeWithFileType {
	
	/**
	 * Data Export Composite For Targets
	 * 
	 * @param composite
	 *            The parent composite
	 * @param style
	 *            The composite style
	 */
	public ExportTargetsComposite(final Composite composite, final int style) {
		// Adds no controls of its own, so the layout and the file type choice come entirely from
		// the superclass.
		super(composite, style);
	}	
}
