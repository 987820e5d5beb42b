package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractBeedControlEditorComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * <p>
 * Abstract definition of parts that are intended to be embedded in editors.
 * </p>
 */
public abstract class AbstractEditorPart<T extends AbstractBeedControlEditorComposite>
    extends EditorPart
{
    // Class attributes
    // ----------------
    /** Constant error string, for UnsupportedOperationExceptions */
    private static final String UNSUPPORTED_OPERATION =
        "Operation not supported."; //$NON-NLS-1$

    // Instance variables
    // ------------------
    /** The composite to be displayed in the editor. */
    private T mainComposite = null;

    /** Is the editor dirty? */
    private boolean dirty = false;

    // Inherited methods
    // -----------------
    /**
     * @see org.eclipse.ui.IEditorPart#init(IEditorSite, IEditorInput)
     */
    @Override
    public void init(IEditorSite site, IEditorInput input)
        throws PartInitException
    {
        // Any input other than this package's EditorInput is rejected before the site or input is
        // set. This lets subclasses cast the input in setInput.
        if (!(input instanceof EditorInput)) {
            throw new PartInitException(
                "Invalid Input: Must be EditorInput"); //$NON-NLS-1$
        }
        this.setSite(site);
        this.setInput(input);
        // The part name follows the input's name. Subclasses may set it again from setInput.
        this.setPartName(input.getName());
    }

    /**
     * @see org.eclipse.ui.ISaveablePart#doSaveAs()
     */
    @Override
    public void doSaveAs()
    {
        // Save As is never offered because isSaveAsAllowed always returns false.
        throw new UnsupportedOperationException(
            AbstractEditorPart.UNSUPPORTED_OPERATION);
    }

    /**
     * @see org.eclipse.ui.ISaveablePart#isDirty()
     */
    @Override
    public boolean isDirty()
    {
        return this.getDirty();
    }

    /**
     * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
     */
    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createPartControl(Composite parent)
    {
        this.createEditorControls(parent);
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    @Override
    public void setFocus()
    {
        // Works only after createPartControl has built the main composite. Before that,
        // getMainComposite returns null.
        this.getMainComposite().getComposite().setFocus();
    }

    // Abstract Methods
    // ----------------
    /**
     * Creates a composite for this composite part.
     * 
     * @param parent
     *            {@link Composite} : the composite that is the parent of the
     *            receiving composite.
     * 
     * @return {@link AbstractComposite} : the created composite.
     */
    protected abstract T createMainComposite(Composite parent);

    // Helper methods
    // --------------
    /**
     * Set the controls of this composite to the supplied composite.
     * 
     * @param parent
     *            {@link Composite} : the composite that contains the controls.
     */
    private void createEditorControls(Composite parent)
    {
        // The composite receives the part's site before createControls builds its widgets.
        this.mainComposite = this.createMainComposite(parent);
        this.mainComposite.setSite(this.getSite());
        this.mainComposite.createControls();
    }

    // Getters and setters
    // -------------------
    /**
     * Returns the mainComposite.
     */
    protected T getMainComposite()
    {
        return this.mainComposite;
    }

    /**
     * Returns the dirty.
     */
    protected boolean getDirty()
    {
        return this.dirty;
    }

    /**
     * Set the flag if there are changes done to the dataModel.
     * 
     * @param dirty
     *            {@link boolean} : is the editor's dataModel dirty?
     */
    protected void setDirty(boolean dirty)
    {
        // PROP_DIRTY fires only on a real change, so repeated calls with the same value notify no
        // one.
        if (this.dirty != dirty) {
            this.dirty = dirty;
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }
}
