/*
 * Edits the project-wide default quality-control settings for experiments. It extends the
 * project-level base part and builds its composite from the editor's project rather than from a
 * single experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.DefaultExperimentQualityControlSettingsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ProjectContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DefaultExperimentQualityControlSettingsNode;

import org.eclipse.swt.widgets.Composite;

public final class DefaultExperimentQualityControlSettingsEditor
        extends
        ProjectContainerEditorPart<DefaultExperimentQualityControlSettingsComposite, DefaultExperimentQualityControlSettingsNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.defaultExperimentQualityControlSettingsEditor";

    public DefaultExperimentQualityControlSettingsEditor() {
        // DefaultExperimentQualityControlSettingsNode is also the key EditorClassMapper uses to
        // find this editor's id, so renaming or replacing one side without the other breaks the
        // lookup.
        super(DefaultExperimentQualityControlSettingsNode.class);
    }

    @Override
    protected final DefaultExperimentQualityControlSettingsComposite createMainComposite(Composite parent) {
        return new DefaultExperimentQualityControlSettingsComposite(parent, this, getProject());
    }

}
