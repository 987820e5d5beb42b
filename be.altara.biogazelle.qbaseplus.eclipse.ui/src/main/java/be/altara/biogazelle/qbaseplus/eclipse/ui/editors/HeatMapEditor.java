/*
 * Shows an experiment's heat map in a HeatmapComposite built from the editor's experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.HeatmapComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.HeatMapNode;

import org.eclipse.swt.widgets.Composite;

/**
 * EditorClassMapper's static block makes no entry for HeatMapNode, so this editor's id is found
 * there only after a registerMapping call.
 */
public final class HeatMapEditor extends ExperimentProviderEditorPart<HeatmapComposite, HeatMapNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.heatMapEditor";

    public HeatMapEditor() {
        super(HeatMapNode.class);
    }

    @Override
    protected final HeatmapComposite createMainComposite(Composite parent) {
        return new HeatmapComposite(parent, this, getExperiment());
    }

}
