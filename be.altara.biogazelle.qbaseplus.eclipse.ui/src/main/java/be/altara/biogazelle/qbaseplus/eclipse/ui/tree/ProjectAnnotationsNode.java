/*
 * Leaf tree node for a project's annotations, placed directly under a ProjectNode. The project is
 * read from that parent on each call. It is wrapped with this node's class in an editor input that
 * shares the tree label as its title.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

public class ProjectAnnotationsNode extends AbstractEntityNode<Project>
				    implements LeafNode {

    /**
     * Shared by the tree label and the editor title.
     */
    private static final String NODE_TITLE = "Annotations";

    public ProjectAnnotationsNode(ProjectNode parent) {
	super(parent);
    }

    /**
     * Equal when both nodes reach the very same project object.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof ProjectAnnotationsNode &&
		((ProjectAnnotationsNode) obj).getProject() == getProject()) {
	    return true;
        }
	return false;
    }

    @Override
    public int hashCode() {
	return getProject().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final ProjectNode getParent() {
	return (ProjectNode) super.getParent();
    }

    /**
     * No null check here, unlike the experiment-based leaves, so this needs the node attached to a
     * ProjectNode.
     */
    public final Project getProject() {
	return getParent().getProject();
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.PROJECT_ANNOTATIONS;
    }

    @Override
    public final String getText() {
	return NODE_TITLE;
    }

    /**
     * Builds a new input per call from the runtime class and the parent's project.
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
