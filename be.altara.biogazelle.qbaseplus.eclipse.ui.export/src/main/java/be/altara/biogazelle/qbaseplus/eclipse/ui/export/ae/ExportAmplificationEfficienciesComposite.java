/*
 * Composite for the amplification efficiencies page; it adds nothing to the base file-type
 * composite and passes parent and style straight through.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.ae;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportCompositeWithFileType;

import org.eclipse.swt.widgets.Composite;

public final class ExportAmplificationEfficienciesComposite extends DefaultExperimentDataExportCompositeWithFileType {

    public ExportAmplificationEfficienciesComposite(Composite parent, int style) {
        super(parent, style);
    }
}
