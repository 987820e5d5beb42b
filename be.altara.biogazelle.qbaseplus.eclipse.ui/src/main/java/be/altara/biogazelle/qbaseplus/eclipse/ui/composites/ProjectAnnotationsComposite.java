package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractProjectContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedTextArea;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor section for the project's name and description. Each is bound to a text control that
 * shows and edits the project's property.
 */
public class ProjectAnnotationsComposite
      extends AbstractProjectContainerEditorComposite {

   /**
    * Initializes the {@link ProjectAnnotationsComposite} for an instance of
    * {@link Project} shown in the {@link BeedControlEditor}.
    * @param parent
    *           The parent {@link Composite} of this composite.
    * @param controlEditor
    *           The {@link BeedControlEditor} in which this composite is shown.
    * @param project
    *           The {@link Project} to be displayed in this composite.
    */
   public ProjectAnnotationsComposite(
         Composite parent, BeedControlEditor controlEditor, Project project) {
      super(parent, controlEditor, project);
   }

   /**
    * Two-column grid: each control method adds a label and then its field, forming one row.
    * populate needs the controls created first, and the scrolled size is updated once all content
    * exists.
    */
   @Override
   public final void createControls() {
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      getComposite().setLayout(layout);
      createProjectNameControl();
      createProjectDescriptionControl();
      populate();
      updateScrolledCompositeSize();
   }

   /**
    * Creates the controls needed to show and edit the {@link Project#name
    * name} of the {@link Project}.
    */
   private void createProjectNameControl() {
      this.projectNameLabel = new CLabel(getComposite(), SWT.NONE);
      projectNameLabel.setText(LABEL_PROJECT_NAME);
      // Fills its cell horizontally, with a preferred width of 300 pixels.
      GridData textFieldLayoutData = new GridData();
      textFieldLayoutData.horizontalAlignment = SWT.FILL;
      textFieldLayoutData.verticalAlignment = GridData.CENTER;
      textFieldLayoutData.widthHint = WIDTH_HINT;
      // Show the components of the project name part
      this.projectNameBeedText = new StringBeedText(getComposite());
      projectNameBeedText.setLayoutData(textFieldLayoutData);
      registerBeedControl(this.projectNameBeedText);
   }

   /**
    * Creates the controls needed to show and edit the
    * {@link Project#description description} of the {@link Project}.
    */
   private void createProjectDescriptionControl() {
      // The description label
      projectDescriptionLabel = new CLabel(getComposite(), SWT.NONE);
      projectDescriptionLabel.setText(LABEL_PROJECT_DESCRIPTION);
      // Top-aligned so the label stays beside the first line of the 300-pixel-high description
      // area.
      projectDescriptionLabel.setLayoutData(
            new GridData(SWT.BEGINNING, SWT.TOP, false, false));
      // The description controls
      GridData descriptionLayoutData = new GridData();
      descriptionLayoutData.widthHint = WIDTH_HINT;
      descriptionLayoutData.heightHint = HEIGHT_HINT;
      // Show the components of the project description part
      this.projectDescriptionBeedText = new StringBeedTextArea(getComposite(),
            SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
      projectDescriptionBeedText.setLayoutData(descriptionLayoutData);
      registerBeedControl(this.projectDescriptionBeedText);
   }

   /**
    * Bindings are cleared before unregistering, so the controls stop referring to the project's
    * properties before the superclass disposal runs.
    */
   @Override
   public final void widgetDisposed() {
      this.projectNameBeedText.setBeed(null);
      this.projectDescriptionBeedText.setBeed(null);
      this.unregisterBeedControl(this.projectNameBeedText);
      this.unregisterBeedControl(this.projectDescriptionBeedText);
      super.widgetDisposed();
   }

   /**
    * Binds the controls to the project's name and description. The assertions require
    * createControls to have built them first.
    */
   private void populate() {
      assert this.projectNameBeedText != null;
      assert this.projectDescriptionBeedText != null;
      this.projectNameBeedText.setBeed(getProject().name);
      this.projectDescriptionBeedText.setBeed(getProject().description);
   }

   private CLabel projectNameLabel;
   private StringBeedText projectNameBeedText;
   private CLabel projectDescriptionLabel;
   private StringBeedTextArea projectDescriptionBeedText;

   // TEXT

   private static final String LABEL_PROJECT_NAME = "Project Name :";
   private static final String LABEL_PROJECT_DESCRIPTION = "Project Description :";

   // DESIGN

   private static final int WIDTH_HINT = 300;

   private static final int HEIGHT_HINT = 300;

}
