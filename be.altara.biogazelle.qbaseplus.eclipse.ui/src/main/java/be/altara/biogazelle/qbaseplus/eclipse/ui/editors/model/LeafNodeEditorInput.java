package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * <p>
 * This is the abstract definition of an editor input associated with a
 * leafNode. The input is needs for each leafNode to identify that node.
 * </p>
 */
public abstract class LeafNodeEditorInput<T extends DataModel>
	extends EditorInput<T>
{
    // Instance variables
    // ------------------
    private Class<? extends LeafNode> nodeClass;

    // Constructors
    // ------------
    /**
     * Creates a dataModel with the class of the node to be displayed
     * and the dataModel itself.
     * 
     * @param nodeClass
     *            {@link Class} : the class of the node this input
     *            is associated with.
     * @param dataModel
     *            {@link DataModel} : the dataModel passed through the
     *            hierarchy.
     */
    public LeafNodeEditorInput(Class<? extends LeafNode> nodeClass, T dataModel)
    {
    	super(dataModel);
        // The node class separates inputs of different node kinds on the same model, so each kind
        // matches its own editor.
        this.nodeClass = nodeClass;
    }

    // Getters/Setters
    // ---------------
    /**
     * Returns the nodeClass this input is associated with.
     */
    public Class<? extends LeafNode> getNodeClass()
    {
        return this.nodeClass;
    }

    /**
     * Overrides the equals() method to take into account the nodeClass
     * field.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof LeafNodeEditorInput<?>) {
            // Both the node class and the data model must match. An input that is not a
            // LeafNodeEditorInput never equals this one.
            if(this.getNodeClass().equals(((LeafNodeEditorInput<?>) obj).getNodeClass()) &&
                    this.getDataModel().equals(((EditorInput<?>) obj).getDataModel())) {
                return true;
            }
        }
        return false;
    }
}
