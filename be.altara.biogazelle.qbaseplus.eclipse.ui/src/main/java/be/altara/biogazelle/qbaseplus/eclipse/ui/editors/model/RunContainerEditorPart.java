package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractRunContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.RunProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;

/**
 * <p>
 * Is the abstract definition of a model editor part with an editorInput, containing an
 * {@link Run} dataModel object.
 * </p>
 */
public abstract class RunContainerEditorPart<
				T extends AbstractRunContainerEditorComposite,
				N extends EntityNode<Run>>
		extends AbstractLeafNodeEditorPart<T, Run, N>
		implements RunProvider, ExperimentProvider
{

	// Constructors
	// ------------

	/**
	 * Creates an editor part associated with the given node class.
	 * @param nodeClass {@link Class} : the type of node this editor is associated with.
	 */
	public RunContainerEditorPart(Class<N> nodeClass) {
		super(nodeClass);
	}

	// Helper methods
	// --------------

	@Override
	protected void addListeners() {
		// Listens on the run only. The experiment returned by getExperiment is not listened to.
		this.getRun().addListener(this.getInputListener());
	}

	@Override
	protected void removeListeners() {
		// Called from dispose. It reaches the run through the current input.
		this.getRun().removeListener(this.getInputListener());
	}

	// Getters and setters
	// -------------------

	@Override
	public final Run getRun() {
		return this.getEditorInput().getDataModel();
	}

	@Override
	public Experiment getExperiment() {
		// Yields null when the input carries no run. Otherwise returns whatever the run's
		// experiment link holds.
		if (this.getRun() != null) {
			return this.getRun().experiment.getOne();
		} else {
			return null;
		}
	}

}
