/*
 * Adds to the base composite a link to the owning BeedControlEditor, through which subclasses
 * register and unregister their editable controls.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractBeedControlEditorComposite
    extends AbstractComposite {

    protected AbstractBeedControlEditorComposite(Composite compositeedController, BeedControlEditor controller) {
        super(compositeedController);
        this.beedControlEditor = controller;
    }

    /**
     * Assigned only after the super constructor returns, so it is still null while
     * createMainComposite runs, and no override of that method can use it.
     */
    private BeedControlEditor beedControlEditor;

    /**
     * Each control registered here should be unregistered through the matching method when the
     * widget is disposed, as TargetComposite does.
     */
    protected final void registerBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl) {
        getBeedControlEditor().registerBeedControl(beedControl);
    }

    protected final void unregisterBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl) {
        getBeedControlEditor().unregisterBeedControl(beedControl);
    }

    protected BeedControlEditor getBeedControlEditor() {
        return beedControlEditor;
    }

}
