/*
 * Abstract editor part whose data model is a Target taken from the editor input. It attaches and
 * detaches the part's input listener on that Target and exposes both the Target and its owning
 * Experiment through the provider interfaces.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractTargetContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.TargetProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

public abstract class TargetContainerEditorPart<T extends AbstractTargetContainerEditorComposite, N extends EntityNode<Target>> extends
        AbstractLeafNodeEditorPart<T, Target, N> implements TargetProvider, ExperimentProvider {

    public TargetContainerEditorPart(Class<N> nodeClass) {
        super(nodeClass);
    }

    @Override
    protected void addListeners() {
        // Assumes the input already holds a non-null Target; removeListeners must later see that
        // same Target, or the listener stays attached.
        getTarget().addListener(getInputListener());
    }

    @Override
    protected void removeListeners() {
        getTarget().removeListener(getInputListener());
    }

    @Override
    public final Target getTarget() {
        return getEditorInput().getDataModel();
    }

    @Override
    public Experiment getExperiment() {
        // Returns null when the input has no target; otherwise it returns the experiment reached
        // through the target's experiment relation.
        if (getTarget() != null) {
            return getTarget().experiment.getOne();
        }
        return null;
    }
}
