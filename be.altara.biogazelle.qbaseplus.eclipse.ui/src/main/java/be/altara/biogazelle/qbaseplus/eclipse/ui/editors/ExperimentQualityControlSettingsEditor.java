/*
 * Edits the quality-control settings of one experiment, building the composite from the editor's
 * experiment; project-wide defaults are edited by DefaultExperimentQualityControlSettingsEditor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ExperimentQualityControlSettingsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentQualityControlSettingsNode;

import org.eclipse.swt.widgets.Composite;

public final class ExperimentQualityControlSettingsEditor
        extends
        ExperimentProviderEditorPart<ExperimentQualityControlSettingsComposite, ExperimentQualityControlSettingsNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.experimentQualityControlSettingsEditor";

    public ExperimentQualityControlSettingsEditor() {
        // ExperimentQualityControlSettingsNode is the key EditorClassMapper uses for this editor's
        // id, so both must change together.
        super(ExperimentQualityControlSettingsNode.class);
    }

    @Override
    protected final ExperimentQualityControlSettingsComposite createMainComposite(Composite parent) {
        return new ExperimentQualityControlSettingsComposite(parent, this, getExperiment());
    }

}
