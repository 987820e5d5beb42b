/*
 * Puts the main composite of an experiment view inside a scrolled composite that stretches it to
 * the visible area. Calling updateScrolledCompositeSize after building the content makes the
 * scroll bars appear once the view is smaller than the content's preferred size.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractScrolledExperimentProviderEditorComposite
    extends AbstractExperimentProviderEditorComposite {

    protected AbstractScrolledExperimentProviderEditorComposite(Composite compositeedController, BeedControlEditor controller, Experiment experiment) {
        super(compositeedController, controller, experiment);
    }

    /**
     * Assigned during the super constructor through createMainComposite, so it must keep having no
     * initializer, which would reset it.
     */
    private ScrolledComposite scrolledComposite;
    
    /**
     * Unlike the project version this is not final. An override that skips it leaves
     * scrolledComposite null, and updateScrolledCompositeSize then fails.
     */
    @Override
    protected Composite createMainComposite(Composite parentComposite) {
        scrolledComposite = new ScrolledComposite(parentComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setExpandHorizontal(true);
        Composite composite = new Composite(scrolledComposite, SWT.NONE);
        composite.addDisposeListener(compositeDisposeListener);
        scrolledComposite.setContent(composite);
        return composite;
    }

    protected void updateScrolledCompositeSize() {
        scrolledComposite.setMinSize(getComposite().computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
}
