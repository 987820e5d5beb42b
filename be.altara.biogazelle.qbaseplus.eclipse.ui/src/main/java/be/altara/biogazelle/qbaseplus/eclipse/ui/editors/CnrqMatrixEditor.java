/*
 * Shows an experiment's Cnrq matrix in a composite built from the editor's experiment, and
 * forwards copy requests and the copy-enabled check to that composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.CnrqMatrixComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.CnrqMatrixNode;

import org.eclipse.swt.widgets.Composite;

/**
 * Copy is forwarded without any licence check, unlike in the amplification-efficiency and
 * normalization editors, and this class, unlike the others here, is not final.
 */
public class CnrqMatrixEditor extends
        ExperimentProviderEditorPart<CnrqMatrixComposite, CnrqMatrixNode> implements
        SupportCopyEditor {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.cnrqMatrixEditor";

    public CnrqMatrixEditor() {
        // CnrqMatrixNode is the key that EditorClassMapper maps to this editor's id, so a change
        // to one side needs the other.
        super(CnrqMatrixNode.class);
    }

    @Override
    protected final CnrqMatrixComposite createMainComposite(Composite parent) {
        return new CnrqMatrixComposite(parent, this, getExperiment());

    }

    @Override
    public void copyContentsToClipboard() {
        getMainComposite().copyContentsToClipboard();
    }

    @Override
    public boolean canCopy() {
        return getMainComposite().canCopy();
    }

}
