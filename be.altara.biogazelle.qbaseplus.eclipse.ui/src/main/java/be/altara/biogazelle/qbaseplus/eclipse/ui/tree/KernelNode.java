/*
 * Root tree node that holds the kernel whose projects become ProjectNode children. It has no
 * parent and no fixed sub-nodes. Its children come from the dynamic-content base class through
 * four hooks: the kernel's projects as data models, the current ProjectNode children, a lookup of
 * a project's node, and creation of a new one.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.List;

public class KernelNode extends AbstractDynamicContentParentNode<Project, ProjectNode> {

    private Kernel kernel;

    public KernelNode(Kernel kernel) {
	super(null, false);
	assert kernel != null;
	// The kernel is set before populate() runs, because the hooks below read it through
	// getKernel().
	this.kernel = kernel;
	populate();
    }

    /**
     * Left empty because the children mirror the projects and there are no fixed sub-nodes.
     */
    @Override
    protected final void initialize() {
    }

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof KernelNode &&
		((KernelNode) obj).getKernel() == getKernel()) {
	    return true;
        }
	return false;
    }

    @Override
    public int hashCode() {
	return getKernel().hashCode() + getClass().getName().hashCode();
    }

    /**
     * Copies the children into an array, casting each one. Children added here come from
     * createNode, which builds ProjectNodes.
     */
    @SuppressWarnings("unchecked")
    public final ProjectNode[] getProjectNodes() {
	int index = 0;
	List<Node> children = getChildren();
	ProjectNode[] result = new ProjectNode[children.size()];
	for (Node child : children) {
	    result[index++] = (ProjectNode) child;
	}
	return result;
    }

    public final Kernel getKernel() {
	return kernel;
    }

    @Override
    public final String getIconUrl() {
	return null;
    }

    @Override
    public final String getText() {
	return "";
    }

    @Override
    public final boolean isEmpty() {
	return getChildren().isEmpty();
    }

    /**
     * After this call getKernel() returns null.
     */
    @Override
    public void clearData() {
	super.clearData();
	this.kernel = null;
    }

    @Override
    protected ProjectNode[] getDataModelNodes() {
	return getProjectNodes();
    }

    /**
     * Copying into a new ArrayList lets the caller change the list without touching the kernel's
     * own collection.
     */
    @Override
    protected List<Project> getDataModels() {
	return new ArrayList<Project>(getKernel().projects.get());
    }

    /**
     * Searches the whole subtree, not only the direct children.
     */
    @Override
    protected ProjectNode findNode(Project project) {
	return NodeUtils.findProjectNode(this, project);
    }

    @Override
    protected void createNode(Project project) {
	new ProjectNode(project, this);
    }

}
