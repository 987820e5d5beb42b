package be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;

/**
 * node that holds a reference to an {@link EditorInput}
 * 
 * @param <T> type of the entity held in the editor input
 */
public interface EntityNode<T extends DataModel> extends LicenseNode {

	/**
	 * @return the editor input this node refers to
	 */
	public EditorInput<T> getEditorInput();
}
