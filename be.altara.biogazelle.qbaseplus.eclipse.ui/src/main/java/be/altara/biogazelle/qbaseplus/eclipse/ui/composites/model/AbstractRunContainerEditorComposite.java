/*
 * Keeps the run that a composite edits and exposes it through getRun. On disposal it sets the run
 * to null and then continues the base teardown.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.RunProvider;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractRunContainerEditorComposite
    extends AbstractBeedControlEditorComposite
    implements RunProvider {

    protected AbstractRunContainerEditorComposite(Composite compositeedController, BeedControlEditor controller, Run run) {
        super(compositeedController, controller);
        this.run = run;
    }

    /** Will be null if widget is disposed */
    private Run run;

    public final Run getRun() {
        return run;
    }

    @Override
    public void widgetDisposed() {
        // Cleared before super so that the rest of the teardown already sees no run.
        this.run = null;
        super.widgetDisposed();
    }

}
