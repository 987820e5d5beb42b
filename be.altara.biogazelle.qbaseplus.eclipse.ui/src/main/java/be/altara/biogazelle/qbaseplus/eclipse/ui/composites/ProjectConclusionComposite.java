package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractProjectContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedTextArea;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor section showing the project's conclusion in one multi-line text bound to the project.
 */
public class ProjectConclusionComposite
      extends AbstractProjectContainerEditorComposite {

   /**
    * Initializes the {@link ProjectConclusionComposite} for an instance of
    * {@link Project} shown in the {@link BeedControlEditor}.
    * @param parent
    *           The parent {@link Composite} of this composite.
    * @param controlEditor
    *           The {@link BeedControlEditor} in which this composite is shown.
    * @param project
    *           The {@link Project} to be displayed in this composite.
    */
   public ProjectConclusionComposite(
         Composite parent, BeedControlEditor controlEditor, Project project) {
      super(parent, controlEditor, project);
   }

   /**
    * The text area comes from ConclusionCompositeCreator and is bound and registered here. The
    * scrolled size is updated last, once the content exists.
    */
   @Override
   public final void createControls() {
      ConclusionCompositeCreator conclusionCompositeCreator = new ConclusionCompositeCreator();
      conclusionCompositeCreator.createControls(getComposite(),
            LABEL_PROJECT_CONCLUSION);
      this.projectConclusionBeedText = conclusionCompositeCreator
            .getConclusionBeedTextArea();
      this.projectConclusionBeedText.setBeed(getProject().conclusion);
      this.registerBeedControl(projectConclusionBeedText);
      updateScrolledCompositeSize();
   }

   /**
    * Unregisters the control, then clears its binding, before the superclass disposes.
    */
   @Override
   public void widgetDisposed() {
      this.unregisterBeedControl(projectConclusionBeedText);
      this.projectConclusionBeedText.setBeed(null);
      super.widgetDisposed();
   }

   private StringBeedTextArea projectConclusionBeedText = null;

   // TEXT

   private static final String LABEL_PROJECT_CONCLUSION = "Project Conclusion :";

}
