/*
 * Edits project annotations through a composite built from the editor's project, using the
 * project-level base part rather than an experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ProjectAnnotationsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ProjectContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectAnnotationsNode;

import org.eclipse.swt.widgets.Composite;

public final class ProjectAnnotationsEditor extends
        ProjectContainerEditorPart<ProjectAnnotationsComposite, ProjectAnnotationsNode> {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.projectAnnotationsEditor";

    public ProjectAnnotationsEditor() {
        // ProjectAnnotationsNode is the EditorClassMapper key for this editor's id, so both must
        // change together.
        super(ProjectAnnotationsNode.class);
    }

    @Override
    protected final ProjectAnnotationsComposite createMainComposite(Composite parent) {
        return new ProjectAnnotationsComposite(parent, this, getProject());
    }

}
