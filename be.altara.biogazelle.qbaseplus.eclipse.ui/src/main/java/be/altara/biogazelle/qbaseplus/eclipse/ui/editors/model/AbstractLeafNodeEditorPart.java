package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractBeedControlEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * <p>
 * Abstract definition of parts that are intended to be embedded in editors.
 * </p>
 */
public abstract class AbstractLeafNodeEditorPart<T extends AbstractBeedControlEditorComposite, D extends DataModel, N extends EntityNode<D>>
	extends AbstractBeedControlEditorPart<T>
{
    // Instance variables
    // ------------------
    /** Input that is intended to be shown in this editor. */
    private EditorInput<D> editorInput = null;

	/** The LeafNode class optionally associated with this editor. */
	private Class<N> nodeClass = null;

    /** Listener to the currently entered Input element */
    private Listener<Event> inputListener = new Listener<Event>(){
    	/**
    	 * Notify the editor that the dataModel has been changed.
    	 * Change the name of the dataModel.
    	 */
        @Override
        public void beedChanged(Event event) {
			// The title update is deferred to the UI thread; see handleEditorInputChanged.
			handleEditorInputChanged();
        }
    };

    // Constructors
    // ------------
    /**
     * Creates an editor part associated with the given node class.
     * 
     * @param nodeClass
     *            {@link Class} : the type of node this editor is associated with.
     */
    public AbstractLeafNodeEditorPart(Class<N> nodeClass)
    {
    	// Subclasses use this class to find this editor's node in the tree when building the
    	// content description.
    	this.nodeClass = nodeClass;
    }

    // Inherited methods
    // -----------------
    /**
     * Sets the editor's input, which must be an instance of {@link EditorInput}
     * .
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#setInput(org.eclipse.ui.IEditorInput)
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void setInput(IEditorInput input)
    {
        // This check is an assertion only; with assertions off, a wrong type fails at the cast
        // below. init already rejects such inputs. The input is stored before
        // updateDescriptionName and addListeners run, because both read it through getEditorInput.
        assert input instanceof EditorInput;

        // Call the super method
        super.setInput(input);

        // Set the input
        this.editorInput = (EditorInput<D>) input;

        // Set the description
        this.updateDescriptionName();

        // Add listener to the new input
        this.addListeners();
    }

    @Override
    public final void dispose(){
    	// Listeners leave the model before super.dispose, so the model no longer calls back into
    	// the part. The method is final so subclasses cannot skip this step.
    	this.removeListeners();
    	super.dispose();
    }

    // Helper Methods
    // --------------
    /**
     * @see #getNodePath()
     */
    private void updateDescriptionName()
    {
    	// The description shows the node path and the tab shows the input name. Both are refreshed
    	// on every model event.
    	this.setContentDescription(this.getNodePath());
    	// Sets the tab title
        this.setPartName(this.editorInput.getName());
    }

    // Abstract Methods
    // ----------------
    /**
     * Returns the path of the edited node, shown as content description.
     */
    protected abstract String getNodePath();

    // Helper methods
    // --------------
    /**
     * @see {@link #handleEditorInputChanged()}
     */
    protected abstract void addListeners();

    /**
     * @see {@link #handleEditorInputChanged()}
     */
    protected abstract void removeListeners();

    // Getters and setters
    // -------------------
    /**
     * Returns the editorInput.
     */
    @Override
    public final EditorInput<D> getEditorInput()
    {
        return this.editorInput;
    }

    /**
     * Returns the type of LeafNode class this editor is associated with.
     */
    protected final Class<N> getNodeClass()
    {
        return this.nodeClass;
    }

    /**
     * Returns the inputListener.
     */
    protected Listener<Event> getInputListener()
    {
        return this.inputListener;
    }

    /**
     * Notify the editor that the dataModel has been changed.
     * Change the name of the dataModel.
     */
    private void handleEditorInputChanged()
    {
    	// The editor input is null until setInput has run. asyncExec queues the update on the UI
    	// thread and does not block the thread that fired the event.
    	if (this.getEditorInput() != null) {
    		Display.getDefault().asyncExec(new Runnable(){
    			@Override
    			public void run() {
    		    	AbstractLeafNodeEditorPart.this.updateDescriptionName();
    			}
    		});
    	}
    }
}
