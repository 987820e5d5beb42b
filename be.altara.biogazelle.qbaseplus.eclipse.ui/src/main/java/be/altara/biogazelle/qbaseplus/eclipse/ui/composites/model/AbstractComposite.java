/*
 * Holds the main SWT composite of an editor view and ties its disposal to an overridable hook. The
 * constructor gives the parent a FillLayout and creates the main composite through
 * createMainComposite, which subclasses can replace, for example to wrap it in a scrolled
 * composite. A dispose listener on that composite calls widgetDisposed. Child widgets are built
 * later, when createControls is called, and a workbench part site can be stored separately.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.eclipse.ui.WorkbenchPartSite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class AbstractComposite
    implements WorkbenchPartSite {

    private final Composite composite;

    protected AbstractComposite(Composite parentComposite) {
        // Replaces any layout the parent had, so that the main composite fills the whole parent.
        parentComposite.setLayout(new FillLayout());
        composite = createMainComposite(parentComposite);
    }

    /**
     * Called from the constructor, before subclass field initializers run; an override may assign
     * subclass fields only if those fields have no initializer, or the assignment is overwritten.
     */
    protected Composite createMainComposite(Composite parentComposite) {
        Composite composite = new Composite(parentComposite, SWT.BORDER);
        composite.addDisposeListener(compositeDisposeListener);
        return composite;
    }

    /**
     * A field of this class, so it is initialised before the constructor body calls
     * createMainComposite, and overrides can attach it.
     */
    protected final DisposeListener compositeDisposeListener =
        new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                AbstractComposite.this.widgetDisposed();
            }
        };

    /**
     * Empty hook; overrides clear their own state first and then call super.
     */
    public void widgetDisposed() {
    }

    /**
     * Override and create all the controls for this composite in this method.
     */
    public abstract void createControls();

    public final Composite getComposite() {
        return composite;
    }
    
    private IWorkbenchPartSite site = null;

    public final IWorkbenchPartSite getSite() {
        return site;
    }

    public void setSite(IWorkbenchPartSite site) {
        this.site = site;
    }

 }
