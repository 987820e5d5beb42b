/*
 * Builds the target editor, which shows a TargetComposite for the target from getTarget and
 * supports copy and print. The copy and print methods and their can-checks all forward to that
 * composite. getNodePath prefers the path of the target's current project explorer node. The class
 * is not final, so subclasses may override these methods, but createMainComposite is final.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.TargetComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.TargetContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;

import org.eclipse.swt.widgets.Composite;

/**
 * This class represent a Editor for a Target
 */
public class TargetEditor extends TargetContainerEditorPart<TargetComposite, TargetNode> implements
		SupportCopyEditor, SupportPrintEditor {

	/** The EditorID for Targets */
	public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.targetEditor"; //$NON-NLS-1$

	/**
	 * Made a new Target Editor
	 */
	public TargetEditor() {
		super(TargetNode.class);
	}
	@Override
	protected final TargetComposite createMainComposite(final Composite parent) {
		return new TargetComposite(parent, this, getTarget());
	}

	@Override
	public void copyContentsToClipboard() {
		getMainComposite().copyContentsToClipboard();
	}

	@Override
	public void printContents() {
		getMainComposite().printContents();
	}

	@Override
	protected String getNodePath() {
		// If the lookup returns null, the path stored in the editor input is returned instead, so
		// a path is still given.
		TargetNode targetNode = ProjectExplorerUtils.getTargetNodeFromTarget(getTarget());
		if (targetNode != null) {
			return NodeUtils.getNodePath(targetNode);
		}
		return getEditorInput().getNodePath();
	}

	@Override
	public boolean canCopy() {
		return getMainComposite().canCopy();
	}

	@Override
	public boolean canPrint() {
		return getMainComposite().canPrint();
	}

}
