package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.semantics.DataModel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * <p>
 * This is the abstract definition of a general editor input. It defines
 * the structure for an object that is used by editors to visualize and modify.
 * </p>
 */
public abstract class EditorInput<T extends DataModel>
	implements IEditorInput
{
    // Instance variables
    // ------------------
    /** The model associated with this editor. */
    private T dataModel = null;

    // Constructors
    // ------------
    /**
     * Creates the navigation label to be displayed.
     * 
     * @param dataModel
     *            {@link DataModel} : the return value for the method
     *            getDataModel().
     */
    public EditorInput(T dataModel)
    {
        // equals calls equals on this model, so the model should be non-null.
        this.dataModel = dataModel;
    }

    // Inherited methods
    // -----------------
    /**
     * @see org.eclipse.ui.IEditorInput#getAdapter(java.lang.Class)
     */
    @Override
    public Object getAdapter(Class adapter)
    {
        // With no adapters, exists() false and no persistable element, the workbench neither lists
        // this input in recently opened files nor restores it on restart.
        return null;
    }

    /**
     * @see org.eclipse.ui.IEditorInput#exists()
     */
    @Override
    public boolean exists()
    {
        return false;
    }

    /**
     * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
     */
    @Override
    public ImageDescriptor getImageDescriptor()
    {
        return null;
    }

    /**
     * @see org.eclipse.ui.IEditorInput#getName()
     */
    @Override
    public String getName()
    {
        return this.getText();
    }

    /**
     * @see org.eclipse.ui.IEditorInput#getPersistable()
     */
    @Override
    public IPersistableElement getPersistable()
    {
        return null;
    }

    /**
     * @see org.eclipse.ui.IEditorInput#getToolTipText()
     */
    @Override
    public String getToolTipText()
    {
        return this.getText();
    }

    /**
     * Returns the text of this navigation label.
     */
    protected abstract String getText();

    // Getters/Setters
    // ---------------
    /**
     * Returns the dataModel.
     */
    public T getDataModel()
    {
        return this.dataModel;
    }

    /**
     * Ensures that all EditorInputs with same attributes are always equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof EditorInput<?>) {
            // Equality depends on the data model alone, so inputs of different subclasses on the
            // same model compare equal from this side.
            if(this.getDataModel().equals(((EditorInput<?>) obj).getDataModel())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Throws on every call, so instances cannot be keys in hash-based collections. All lookups
        // here go through equals.
        throw new UnsupportedOperationException("EditorInput cannot does not support hashCode()");
    }

    /**
     * This method gives the path of the editor in the treeViewer.
     * 
     * @return String: the path of the editor.
     */
    public String getNodePath()
    {
        // The default path is empty. ExperimentProviderEditorPart falls back to it when the
        // experiment has no tree node.
        return "";
    }
}
