/*
 * Leaf tree node for a project's conclusions under a ProjectNode. It reads the project from the
 * parent and exposes it to editors through an input keyed by this node's class and titled with the
 * tree label.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class ProjectConclusionsNode extends AbstractEntityNode<Project>
				    implements LeafNode {

    /**
     * Shared by getText and the editor input's title.
     */
    private static final String NODE_TITLE = "Project Conclusions";

    public ProjectConclusionsNode(ProjectNode parent) {
	super(parent);
    }

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof ProjectConclusionsNode &&
		((ProjectConclusionsNode) obj).getProject() == getProject()) {
	    return true;
        }
	return false;
    }

    /**
     * The class name is mixed in so the annotations node and this node for the same project hash
     * differently.
     */
    @Override
    public int hashCode() {
	return getProject().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final ProjectNode getParent() {
	return (ProjectNode) super.getParent();
    }

    /**
     * Calls straight through to the parent, so this node must be attached to a ProjectNode first.
     */
    public final Project getProject() {
	return getParent().getProject();
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.PROJECT_CONCLUSIONS;
    }

    @Override
    public final String getText() {
	return NODE_TITLE;
    }

    /**
     * Each call returns a new input holding the runtime class and the current project.
     */
    public LeafNodeEditorInput<Project> getEditorInput() {
	return new LocalEditorInput(getClass(), getProject());
    }

    private static class LocalEditorInput extends LeafNodeEditorInput<Project> {

	public LocalEditorInput(Class<? extends LeafNode> node, Project entity) {
	    super(node, entity);
	}

	@Override
	protected String getText() {
	    return NODE_TITLE;
	}

    }

}
