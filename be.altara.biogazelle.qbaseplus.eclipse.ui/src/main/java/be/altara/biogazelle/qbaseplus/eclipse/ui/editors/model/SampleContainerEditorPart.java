package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractSampleContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.SampleProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

/**
 * <p>
 * Is the abstract definition of a model editor part with an editorInput, containing an
 * {@link Sample} dataModel object.
 * </p>
 */
public abstract class SampleContainerEditorPart
		<N extends EntityNode<Sample>>
		extends AbstractLeafNodeEditorPart<AbstractSampleContainerEditorComposite, Sample, N>
		implements SampleProvider, ExperimentProvider
{

	// Constructors
	// ------------

	/**
	 * Creates an editor part associated with the given node class.
	 * @param nodeClass {@link Class} : the type of node this editor is associated with.
	 */
	public SampleContainerEditorPart(Class<N> nodeClass) {
		super(nodeClass);
	}

	// Helper methods
	// --------------

	@Override
	protected void addListeners() {
		// Listens on the sample only. The experiment returned by getExperiment is not listened to.
		this.getSample().addListener(this.getInputListener());
	}

	@Override
	protected void removeListeners() {
		// Called from dispose. It reaches the sample through the current input.
		this.getSample().removeListener(this.getInputListener());
	}

	// Getters and setters
	// -------------------

	@Override
	public final Sample getSample() {
		return this.getEditorInput().getDataModel();
	}

	@Override
	public Experiment getExperiment() {
		// Yields null when the input carries no sample. Otherwise returns whatever the sample's
		// experiment link holds.
		if (this.getSample() != null) {
			return this.getSample().experiment.getOne();
		} else {
			return null;
		}
	}

}
