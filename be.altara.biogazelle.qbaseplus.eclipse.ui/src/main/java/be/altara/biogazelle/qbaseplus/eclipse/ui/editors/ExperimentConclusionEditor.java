/*
 * Shows the conclusions of one experiment in a composite built from the editor's experiment,
 * without copy, print or undo support.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ExperimentConclusionComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentConclusionsNode;

import org.eclipse.swt.widgets.Composite;

public final class ExperimentConclusionEditor extends
        ExperimentProviderEditorPart<ExperimentConclusionComposite, ExperimentConclusionsNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.experimentConclusionEditor";

    public ExperimentConclusionEditor() {
        // EditorClassMapper registers this editor under ExperimentConclusionsNode, with the plural
        // name, so that mapping must stay in step with the class given here.
        super(ExperimentConclusionsNode.class);
    }

    @Override
    protected final ExperimentConclusionComposite createMainComposite(Composite parent) {
        return new ExperimentConclusionComposite(parent, this, getExperiment());

    }

}
