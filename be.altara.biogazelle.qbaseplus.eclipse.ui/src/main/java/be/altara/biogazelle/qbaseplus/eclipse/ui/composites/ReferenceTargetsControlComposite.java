/*
 * Shows a reference target stability panel for an experiment: a read-only summary text above a
 * TargetStabilityTableViewer. createContent builds the summary, then the table, then registers a
 * listener on the experiment's calculationFinishedCounter; each change posts a summary rebuild to
 * the UI thread, and widgetDisposed removes that listener. getInformationMessage supplies a notice
 * when fewer than two reference targets exist, and copyContentsToClipboard passes the experiment
 * to a clipboard helper.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorCompositeWithInformation;
import be.altara.biogazelle.qbaseplus.eclipse.ui.dnd.CopyReferenceTargetStabilities;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability.TargetStabilityTableViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ReferenceTargetUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ReferenceTargetsControlComposite
      extends AbstractExperimentProviderEditorCompositeWithInformation {

   /**
    * Kept from the constructor and read by updateSummaryText; the other methods use
    * getExperiment().
    */
   private Experiment experiment;

   public ReferenceTargetsControlComposite(Composite parent,
         BeedControlEditor editor, Experiment experiment) {
      super(parent, editor, experiment);
      this.experiment = experiment;
   }

   /**
    * The summary must be built before addListeners, because the listener's runnable reads
    * summaryText.
    */
   @Override
   public final void createContent(Composite content) {
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 1;
      content.setLayout(layout);

      createSummaryComposite(content);

      createTargetStabilityTableComposite(content);

      addListeners();
   }

   private void createSummaryComposite(Composite parent) {
      Composite summaryComposite = new Composite(parent, SWT.NONE);
      summaryComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
            false));
      summaryComposite.setLayout(new GridLayout(1, false));
      Group summaryGroup = new Group(summaryComposite, SWT.NONE);
      summaryGroup.setLayout(new GridLayout(1, false));
      summaryGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
            false));
      summaryGroup.setText(TEXT_SUMMARY);

      this.summaryText = new Text(summaryGroup, SWT.WRAP);
      this.summaryText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
            false));
      this.summaryText.setBackground(summaryGroup.getBackground());
      this.summaryText.setEditable(false);
      // Fills the text as soon as it exists, so the summary is shown before any calculation event
      // fires.
      updateSummaryText();
   }

   private void createTargetStabilityTableComposite(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));
      composite.setLayout(new GridLayout());
      TargetStabilityTableViewer viewer = new TargetStabilityTableViewer(
            composite, getExperiment());
      viewer.setLayout(new FillLayout());
   }

   /**
    * After setText, the layout call three parents up reaches the content composite (summary group,
    * then summary composite, then content), so wrapped text that changes in length gets a fresh
    * height.
    */
   private void updateSummaryText() {
      String text = ReferenceTargetUtil.buildSummaryTextForReferenceTargetControl(experiment);
      this.summaryText.setText(text);
      this.summaryText.getParent().getParent().getParent().layout();
   }

   @Override
   public final void widgetDisposed() {
      removeListeners();
      super.widgetDisposed();
   }

   /**
    * Posted through asyncExec because calculation events may come from outside the UI thread; the
    * disposal check covers a panel closed before the runnable runs.
    */
   private Listener<Event> experimentListener = new Listener<Event>() {
      public void beedChanged(Event event) {
         Display.getDefault().asyncExec(new Runnable() {
            public void run() {
               if (!summaryText.isDisposed()) {
                  updateSummaryText();
               }
            }
         });
      }
   };

   private void addListeners() {
      getExperiment().calculationFinishedCounter.addListener(experimentListener);
   }

   private void removeListeners() {
      getExperiment().calculationFinishedCounter.removeListener(experimentListener);
   }

   private static final String TEXT_NO_STABILITY_CONTROL = "No reference target stability control possible, since the number of " +
         "reference targets is smaller than two.";

   /**
    * Returns null, meaning no message, when there are at least two reference targets; with zero or
    * one it returns the notice that stability cannot be checked.
    */
   @Override
   protected String getInformationMessage() {
      if (getExperiment().referenceTargets.get().size() > 1) {
         return null;
      }
      return TEXT_NO_STABILITY_CONTROL;
   }

   public void copyContentsToClipboard() {
      CopyReferenceTargetStabilities.copyToClipboard(
            getComposite().getDisplay(),
            getExperiment());
   }

   private Text summaryText;
   private static final String TEXT_SUMMARY = "Summary";
}
