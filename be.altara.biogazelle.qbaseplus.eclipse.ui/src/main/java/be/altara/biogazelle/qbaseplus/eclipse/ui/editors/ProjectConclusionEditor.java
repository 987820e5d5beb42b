/*
 * Builds the editor for a project's conclusions. The constructor fixes ProjectConclusionsNode as
 * the node type, and createMainComposite fills the parent with a ProjectConclusionComposite bound
 * to this editor and to the project from getProject.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ProjectConclusionComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ProjectContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectConclusionsNode;

import org.eclipse.swt.widgets.Composite;

/**
 * Represents the {@link Editor} for {@link Project} Conclusions
 */
public final class ProjectConclusionEditor
	extends
	ProjectContainerEditorPart<ProjectConclusionComposite, ProjectConclusionsNode> {

	/** The Editor ID */
	public static final String EDITOR_ID =
		"be.altara.biogazelle.qbaseplus.eclipse.ui.editors.projectConclusionEditor"; //$NON-NLS-1$

	/**
	 * Make a new ProjectConclusionEditor
	 */
	public ProjectConclusionEditor() {
		super(ProjectConclusionsNode.class);
	}

	@Override
	protected final ProjectConclusionComposite createMainComposite(
			final Composite parent) {
		// The editor passes itself along with the project, so the composite works on the project
		// this editor holds.
		return new ProjectConclusionComposite(parent, this, getProject());
	}
}
