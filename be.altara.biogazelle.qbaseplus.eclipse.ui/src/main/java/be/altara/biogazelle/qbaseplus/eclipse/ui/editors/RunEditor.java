/*
 * Builds the run editor, which shows a RunComposite for the run from getRun and exposes that
 * composite's undo context. getNodePath works out the editor's tree path and prefers the project
 * explorer node over the path saved in the editor input.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.RunComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.RunContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents a Editor for a Run
 */
public final class RunEditor extends RunContainerEditorPart<RunComposite, RunNode> implements
		UndoRedoEditor {

	/** The editor ID */
	public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.runEditor"; //$NON-NLS-1$

	/**
	 * Creates a new RunEditor
	 */
	public RunEditor() {
		super(RunNode.class);
	}

	@Override
	protected final RunComposite createMainComposite(final Composite parent) {
		return new RunComposite(parent, this, getRun());
	}

	@Override
	protected String getNodePath() {
		// Looks up the explorer node for the current run. If one is found, its path is used, so
		// the path follows where the node sits in the tree now. If the lookup gives null, the path
		// stored in the editor input is returned instead.
		RunNode runNode = ProjectExplorerUtils.getRunNodeFromRun(getRun());
		if (runNode != null) {
			return NodeUtils.getNodePath(runNode);
		}
		return getEditorInput().getNodePath();
	}

	@Override
	public IUndoContext getUndoContext() {
		return getMainComposite().getUndoContext();
	}

}
