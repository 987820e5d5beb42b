package be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractProjectContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.ProjectProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Project;

/**
 * Is the abstract definition of a model editor part with an editorInput, containing an
 * {@link Project} dataModel object.
 */
public abstract class ProjectContainerEditorPart<
				T extends AbstractProjectContainerEditorComposite,
				N extends EntityNode<Project>>
		extends AbstractLeafNodeEditorPart<T, Project, N>
		implements ProjectProvider
{

	// Constructors
	// ------------

	/**
	 * Creates an editor part associated with the given node class.
	 * @param nodeClass {@link Class} : the type of node this editor is associated with.
	 */
	public ProjectContainerEditorPart(Class<N> nodeClass) {
		super(nodeClass);
	}

	// Helper methods
	// --------------

	@Override
	protected void addListeners() {
		// Listens on the project itself, so project events refresh the tab title and description.
		this.getProject().addListener(this.getInputListener());
	}

	@Override
	protected void removeListeners() {
		// Called from dispose. It reaches the project through the current input.
		this.getProject().removeListener(this.getInputListener());
	}

	// Getters and setters
	// -------------------

	@Override
	public final Project getProject() {
		return this.getEditorInput().getDataModel();
	}

	@Override
	protected String getNodePath() {
		String nodePath = "";
		// The path stays empty when the project has no tree node. The project node is looked up
		// once for the test and again for the path.
		if (ProjectExplorerUtils.getProjectNodeFromProject(this.getProject()) != null) {
			nodePath = NodeUtils.getNodePath(NodeUtils.findNode(ProjectExplorerUtils.getProjectNodeFromProject(this.getProject()), this.getNodeClass()));
		}
		return nodePath;
	}

}
