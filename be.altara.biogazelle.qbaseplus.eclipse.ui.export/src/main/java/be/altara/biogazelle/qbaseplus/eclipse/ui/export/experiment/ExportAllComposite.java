/*
 * Serves as the export composite that the Export All wizard page creates, reusing every inherited
 * control unchanged and adding no widgets or state of its own.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

/**
 * The composite for the Export All.
 */
public final class ExportAllComposite extends DefaultExperimentDataExportCompositeWithFileType {

	public ExportAllComposite(Composite parent,int style) {
		super(parent, style);
	}
}
