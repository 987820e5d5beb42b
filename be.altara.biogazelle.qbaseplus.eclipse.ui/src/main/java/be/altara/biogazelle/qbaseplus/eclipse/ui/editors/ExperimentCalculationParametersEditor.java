/*
 * Edits the calculation parameters of a single experiment, building its composite from the
 * editor's experiment; the project-level defaults are edited by
 * DefaultExperimentCalculationParametersEditor instead.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ExperimentCalculationParametersComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentCalculationParametersNode;

import org.eclipse.swt.widgets.Composite;

public final class ExperimentCalculationParametersEditor
        extends
        ExperimentProviderEditorPart<ExperimentCalculationParametersComposite, ExperimentCalculationParametersNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.experimentCalculationParametersEditor";

    public ExperimentCalculationParametersEditor() {
        // ExperimentCalculationParametersNode is the key EditorClassMapper uses for this editor's
        // id, so both must change together.
        super(ExperimentCalculationParametersNode.class);
    }

    @Override
    protected final ExperimentCalculationParametersComposite createMainComposite(Composite parent) {
        return new ExperimentCalculationParametersComposite(parent, this, getExperiment());
    }

}
