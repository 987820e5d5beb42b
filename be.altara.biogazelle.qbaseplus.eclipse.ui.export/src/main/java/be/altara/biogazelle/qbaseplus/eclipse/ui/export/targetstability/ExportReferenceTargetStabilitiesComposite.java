/*
 * Holds the input controls for the reference target stability export page; it adds nothing of its
 * own, so all of its content comes from the shared base composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.targetstability;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 * ExportReferenceTargetStabilitiesComposite
 * 
 */

public class ExportReferenceTargetStabilitiesComposite extends DefaultExperimentDataExportCompositeWithFileType {
	
	/**
	 * ExportReferenceTargetStabilitiesComposite
	 * @param composite
	 * @param style
	 */
	public ExportReferenceTargetStabilitiesComposite(final Composite composite, final int style) {
		super(composite, style);
	}
	
}
