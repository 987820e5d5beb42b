/*
 * Builds a PlusMinusControlComposite from the editor's experiment as the editor's only content,
 * with no copy, print or undo hooks.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.PlusMinusControlComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.PlusMinusControlNode;

import org.eclipse.swt.widgets.Composite;

public final class PlusMinusControlEditor extends
        ExperimentProviderEditorPart<PlusMinusControlComposite, PlusMinusControlNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.plusMinusControlEditor";

    public PlusMinusControlEditor() {
        // PlusMinusControlNode is the EditorClassMapper key that maps to this editor's id.
        super(PlusMinusControlNode.class);
    }

    @Override
    protected final PlusMinusControlComposite createMainComposite(Composite parent) {
        return new PlusMinusControlComposite(parent, this, getExperiment());
    }

}
