package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

/**
 * <p>
 * Is the abstract definition of a model editor part with an editorInput,
 * containing an {@link Experiment} dataModel object.
 * </p>
 */
public abstract class ExperimentProviderEditorPart<T extends AbstractExperimentProviderEditorComposite, N extends EntityNode<Experiment>>
	extends AbstractLeafNodeEditorPart<T, Experiment, N>
	implements ExperimentProvider
{

    // Constructors
    // ------------
    /**
     * Creates an editor part associated with the given node class.
     * 
     * @param nodeClass
     *            {@link Class} : the type of node this editor is associated with.
     */
    public ExperimentProviderEditorPart(Class<N> nodeClass)
    {
    	super(nodeClass);
    }

    // Helper methods
    // --------------
	@Override
	protected void addListeners() {
		// Listens on the experiment itself, so experiment events refresh the tab title and
		// description.
		this.getExperiment().addListener(this.getInputListener());
	}

	@Override
	protected void removeListeners() {
		// Called from dispose. It reaches the experiment through the current input.
		this.getExperiment().removeListener(this.getInputListener());
	}

	// Getters and setters
    // -------------------
    @Override
    public final Experiment getExperiment() {
    	return this.getEditorInput().getDataModel();
    }

    @Override
	protected String getNodePath()
    {
        // If the experiment has a tree node, returns the path of this editor's node class under
        // it. Otherwise uses the input's own path, which is empty by default.
        ExperimentNode node = ProjectExplorerUtils.getExperimentNodeFromExperiment(this.getExperiment());
        if(node != null){
	        return (NodeUtils.getNodePath(NodeUtils.findNode(node, this.getNodeClass())));
        } else {
            return getEditorInput().getNodePath();
        }
    }
}
