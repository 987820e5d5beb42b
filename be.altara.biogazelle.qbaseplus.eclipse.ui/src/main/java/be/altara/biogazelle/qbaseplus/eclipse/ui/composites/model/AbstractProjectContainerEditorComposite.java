/*
 * Wraps the main composite of a project editor view in a scrolled composite that stretches it to
 * the visible area. It keeps the project passed at construction. updateScrolledCompositeSize gives
 * the scrolled area a minimum size equal to the content's preferred size, so scroll bars appear
 * once the view is smaller than that.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.ProjectProvider;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractProjectContainerEditorComposite
    extends AbstractBeedControlEditorComposite
    implements ProjectProvider {
    
    protected AbstractProjectContainerEditorComposite(Composite compositeedController, BeedControlEditor controller, Project project) {
        super(compositeedController, controller);
        this.project = project;
    }
    
    private Project project;
    /**
     * Has no initializer on purpose: it is assigned inside createMainComposite during the super
     * constructor, and an initializer would run afterwards and reset it.
     */
    private ScrolledComposite scrolledComposite;
    
    /**
     * Final, so every project view gets this scrolled wrapper. The dispose listener goes on the
     * inner composite, which getComposite returns.
     */
    @Override
    protected final Composite createMainComposite(Composite parentComposite) {
        scrolledComposite = new ScrolledComposite(parentComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setExpandHorizontal(true);
        Composite composite = new Composite(scrolledComposite, SWT.NONE);
        composite.addDisposeListener(compositeDisposeListener);
        scrolledComposite.setContent(composite);
        return composite;
    }

    /**
     * Call after the content has been built or changed. Without a minimum size the expanded
     * content shrinks with the view and no scroll bars appear.
     */
    protected void updateScrolledCompositeSize() {
        scrolledComposite.setMinSize(getComposite().computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
    
    public final Project getProject() {
        return project;
    }
}
