/*
 * Keeps the experiment that a composite edits and exposes it through getExperiment. On disposal it
 * drops the reference and then continues the base teardown, so getExperiment returns null
 * afterwards.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractExperimentProviderEditorComposite
    extends AbstractBeedControlEditorComposite
    implements ExperimentProvider {

    protected AbstractExperimentProviderEditorComposite(Composite compositeedController, BeedControlEditor controller, Experiment experiment) {
        super(compositeedController, controller);
        this.experiment = experiment;
    }

    /** Will be null if widget is disposed */
    private Experiment experiment;

    public final Experiment getExperiment() {
        return experiment;
    }

    @Override
    public void widgetDisposed() {
        // Cleared before super so that everything down the chain already sees the experiment gone.
        this.experiment = null;
        super.widgetDisposed();
    }

}
