/*
 * Edits one experiment's properties through a composite created from the editor's experiment; it
 * offers no copy, print or undo hooks.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ExperimentPropertiesComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentPropertiesNode;

import org.eclipse.swt.widgets.Composite;

public final class ExperimentPropertiesEditor extends
        ExperimentProviderEditorPart<ExperimentPropertiesComposite, ExperimentPropertiesNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.experimentPropertiesEditor";

    public ExperimentPropertiesEditor() {
        // The node class given here is the EditorClassMapper key that maps to this editor's id.
        super(ExperimentPropertiesNode.class);
    }

    @Override
    protected final ExperimentPropertiesComposite createMainComposite(Composite parent) {
        return new ExperimentPropertiesComposite(parent, this, getExperiment());

    }

}
