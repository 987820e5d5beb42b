/*
 * Builds the replicates control editor for an experiment and lets the menu's copy, print and
 * undo/redo actions reach it. Every interface method forwards to the ReplicatesComposite from
 * getMainComposite, so that composite decides whether copying and printing are possible and
 * supplies the undo context. createMainComposite makes the composite from the parent, this editor
 * and getExperiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ReplicatesComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReplicatesControlNode;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents the Replicates Control Editor
 */
public final class ReplicatesControlEditor
	extends
	ExperimentProviderEditorPart<ReplicatesComposite, ReplicatesControlNode>
	implements SupportCopyEditor, SupportPrintEditor, UndoRedoEditor {

	/**
	 * EditorID of this Editor
	 */
	public static final String EDITOR_ID =
		"be.altara.biogazelle.qbaseplus.eclipse.ui.editors.replicatesControlEditor"; //$NON-NLS-1$

	/**
	 * Creates a new ReplicatesControlEditor
	 */
	public ReplicatesControlEditor() {
		super(ReplicatesControlNode.class);
	}

	@Override
	protected final ReplicatesComposite createMainComposite(
			final Composite parent) {
		return new ReplicatesComposite(parent, this, getExperiment());
	}

	@Override
	public void copyContentsToClipboard() {
		getMainComposite().copyContentsToClipboard();
	}

	@Override
	public boolean canCopy() {
		return getMainComposite().canCopy();
	}

	@Override
	public void printContents() {
		getMainComposite().printContents();
	}

	@Override
	public boolean canPrint() {
		return getMainComposite().canPrint();
	}

	@Override
	public IUndoContext getUndoContext() {
		// Returns the composite's own context, so undo and redo act on the operations tied to that
		// composite rather than to a separate editor context.
		return getMainComposite().getUndoContext();
	}

};
