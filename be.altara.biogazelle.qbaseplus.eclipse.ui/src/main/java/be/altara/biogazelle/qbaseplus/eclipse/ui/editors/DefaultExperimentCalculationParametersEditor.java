/*
 * Edits the project-wide default calculation parameters for experiments. It extends the
 * project-level base part and builds its composite from the editor's project rather than from a
 * single experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.DefaultExperimentCalculationParametersComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ProjectContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DefaultExperimentCalculationParametersNode;

import org.eclipse.swt.widgets.Composite;

public final class DefaultExperimentCalculationParametersEditor extends
        ProjectContainerEditorPart<DefaultExperimentCalculationParametersComposite, DefaultExperimentCalculationParametersNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.defaultExperimentCalculationParametersEditor";

    public DefaultExperimentCalculationParametersEditor() {
        // DefaultExperimentCalculationParametersNode is also the key EditorClassMapper uses to
        // find this editor's id, so renaming or replacing one side without the other breaks the
        // lookup.
        super(DefaultExperimentCalculationParametersNode.class);
    }

    @Override
    protected final DefaultExperimentCalculationParametersComposite createMainComposite(
            Composite parent) {
        return new DefaultExperimentCalculationParametersComposite(parent, this, getProject());
    }

}
