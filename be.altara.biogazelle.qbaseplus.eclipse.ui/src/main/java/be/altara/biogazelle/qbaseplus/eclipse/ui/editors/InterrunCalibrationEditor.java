/*
 * Shows the inter-run calibration of one experiment in a composite built from the editor's
 * experiment, with no copy or print support.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.InterrunCalibrationComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.InterrunCalibrationNode;

import org.eclipse.swt.widgets.Composite;

public final class InterrunCalibrationEditor extends
        ExperimentProviderEditorPart<InterrunCalibrationComposite, InterrunCalibrationNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.interrunCalibrationEditor";

    public InterrunCalibrationEditor() {
        // The node class given here is the key EditorClassMapper uses for this editor's id, so
        // both must change together.
        super(InterrunCalibrationNode.class);
    }

    @Override
    protected final InterrunCalibrationComposite createMainComposite(Composite parent) {
        return new InterrunCalibrationComposite(parent, this, getExperiment());

    }

}
