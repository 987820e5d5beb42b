/*
 * Tree node for one project under the KernelNode, holding the project as its data model. It can be
 * deleted or renamed. On construction it creates four fixed children, which all read the project
 * back through this node. clearData drops the project reference after the base cleanup.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Project;

public final class ProjectNode extends AbstractParentNode
			       implements DeleteableNode,
					  RenameableNode,
			       		  DataModelNode<Project> {

    private Project project;

    /**
     * The project is set before initialize() is called, because the children it creates read it
     * through getParent().getProject().
     */
    public ProjectNode(Project project, KernelNode parent) {
	super(parent, false);
	assert project != null;
	this.project = project;
	initialize();
    }

    @Override
    public boolean canRename() {
	return true;
    }

    /**
     * The children are created in this order: annotations, default experiment settings,
     * experiments, conclusions.
     */
    @Override
    protected final void initialize() {
	new ProjectAnnotationsNode(this);
	new DefaultExperimentSettingsNode(this);
	new ExperimentsNode(this);
	new ProjectConclusionsNode(this);
    }

    /**
     * Equality is identity of the project object.
     */
    @Override
    public boolean equals(Object obj) {
	if (obj instanceof ProjectNode &&
		((ProjectNode) obj).getProject() == getProject()) {
	    return true;
        }
	return false;
    }

    @Override
    public int hashCode() {
	return getProject().hashCode() + getClass().getName().hashCode();
    }

    @Override
    public final KernelNode getParent() {
	return (KernelNode) super.getParent();
    }

    public final Project getProject() {
	return this.project;
    }

    @Override
    public final String getIconUrl() {
	return TreeImageKeys.PROJECT;
    }

    /**
     * Reads the name property on every call, so the label follows the current name.
     */
    @Override
    public final String getText() {
	return (String) getProject().name.get();
    }

    @Override
    public final boolean isEmpty() {
	return false;
    }

    /**
     * After this call getProject() and getDataModel() return null.
     */
    @Override
    public void clearData() {
	super.clearData();
	this.project = null;
    }

    public Project getDataModel() {
	return getProject();
    }

}
