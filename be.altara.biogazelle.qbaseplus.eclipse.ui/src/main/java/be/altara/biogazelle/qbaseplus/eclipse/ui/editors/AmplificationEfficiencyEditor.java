/*
 * Shows an experiment's amplification efficiencies in a composite built from the editor's
 * experiment, and passes copy, print and undo requests through to that composite. Copying is gated
 * by a licence check, while the copy and print enable checks come only from the composite. The
 * tree path the editor reports is looked up from the experiment's node whenever that node can be
 * found.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.AmplificationEfficiencyComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AmplificationEfficiencyNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;

public final class AmplificationEfficiencyEditor extends ExperimentProviderEditorPart<AmplificationEfficiencyComposite, AmplificationEfficiencyNode>
        implements SupportCopyEditor, SupportPrintEditor, UndoRedoEditor {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.amplificationEfficiencyEditor";

    public AmplificationEfficiencyEditor() {
        // The node class given here is the key EditorClassMapper maps to this editor's id, and it
        // is the same node type that getNodePath searches for.
        super(AmplificationEfficiencyNode.class);
    }

    @Override
    protected final AmplificationEfficiencyComposite createMainComposite(
            Composite parent) {
        return new AmplificationEfficiencyComposite(parent, this, getExperiment());

    }

    @Override
    public void copyContentsToClipboard() {
        // When the licence does not allow this action, the call returns without copying and
        // without any message; canCopy does not consult this check.
        if (Constraints.actionAllowed(LicensedAction.COPY_AMPLIFICATION_EFFICIENCIES)) {
            getMainComposite().copyContentsToClipboard();
        }
    }

    @Override
    public void printContents() {
        getMainComposite().printContents();
    }

    @Override
    protected String getNodePath() {
        // If the experiment has a node in the project explorer, the path comes from the
        // amplification-efficiency node found beneath it, so it follows the current tree;
        // otherwise the path saved in the editor input is used.
        if (ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()) != null) {
            return NodeUtils.getNodePath(NodeUtils.findNode(
                    ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()),
                    AmplificationEfficiencyNode.class));
        } else {
            return getEditorInput().getNodePath();
        }
    }

    @Override
    public boolean canCopy() {
        return getMainComposite().canCopy();
    }

    @Override
    public boolean canPrint() {
        return getMainComposite().canPrint();
    }

    @Override
    public IUndoContext getUndoContext() {
        return getMainComposite().getUndoContext();
    }

}
