/*
 * Keeps the target that a composite edits and exposes it through getTarget. On disposal it sets
 * the target to null and then continues the base teardown, so subclasses must finish using the
 * target before calling super.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.TargetProvider;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractTargetContainerEditorComposite
    extends AbstractBeedControlEditorComposite
    implements TargetProvider {

    protected AbstractTargetContainerEditorComposite(Composite compositeedController, BeedControlEditor controller, Target target) {
        super(compositeedController, controller);
        this.target = target;
    }

    /** Will be null if widget is disposed */
    private Target target;

    public final Target getTarget() {
        return target;
    }

    @Override
    public void widgetDisposed() {
        // Cleared before super, so anything later in the teardown sees getTarget return null.
        this.target = null;
        super.widgetDisposed();
    }
}
