/*
 * Export composite with a file-type choice, used for replicates, that adds nothing to the
 * inherited behaviour.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.replicates;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

public final class ExportReplicatesComposite extends DefaultExperimentDataExportCompositeWithFileType {

    public ExportReplicatesComposite(Composite parent, int style) {
        super(parent, style);
    }
}
