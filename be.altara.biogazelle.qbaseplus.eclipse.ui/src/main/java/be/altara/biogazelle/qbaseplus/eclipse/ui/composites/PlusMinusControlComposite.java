/*
 * Builds an experiment editor panel for positive and negative control targets: a summary group
 * with two read-only styled texts giving included and passed counts, a row of four radio buttons,
 * and a tree viewer filling the remaining space. createControls builds these in that order, then
 * attaches listeners, fills the summary and puts the viewer on the failing-negatives selection
 * that matches the preselected radio button. Five size values on the experiment share one listener
 * that re-renders the summary on the UI thread, while the radio listener forwards the chosen
 * PlusMinusSelection to the viewer. widgetDisposed detaches the model listeners before the
 * superclass disposes the rest.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.plusmincontrols.PlusMinusSelection;
import be.altara.biogazelle.qbaseplus.eclipse.ui.plusmincontrols.PlusMinusTreeViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.QualityPlusMinusUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import com.google.common.base.Strings;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.number.real.RealEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public final class PlusMinusControlComposite
      extends AbstractExperimentProviderEditorComposite {

   public PlusMinusControlComposite(Composite parent, BeedControlEditor editor,
         Experiment experiment) {
      super(parent, editor, experiment);
   }

   /**
    * The viewer must exist before setUserSelection at the end, and the texts must exist before
    * updateSummaryText, so the create calls have to run before the last three statements. The
    * single-column layout with zero margins stacks the summary, the selection row and the tree
    * vertically.
    */
   @Override
   public final void createControls() {
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 1;
      getComposite().setLayout(layout);

      createSummaryComposite(getComposite());

      createPlusMinusSelectionComposite(getComposite());

      createPlusMinusComposite(getComposite());

      addListeners();
      updateSummaryText();
      // Matches the radio button preselected in createPlusMinusSelectionComposite, so the viewer
      // and the buttons agree before the user clicks anything.
      treeViewer.setUserSelection(PlusMinusSelection.FAILING_NEGATIVES);
   }

   /**
    * Only the five experiment listeners are removed here; they are held by the model, which can
    * outlive this composite.
    */
   @Override
   public void widgetDisposed() {
      this.removeListeners();
      super.widgetDisposed();
   }

   private void createSummaryComposite(Composite parent) {
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      this.summaryComposite = new Composite(parent, SWT.NONE);
      this.summaryComposite.setLayout(gridLayout);
      this.summaryComposite.setLayoutData(new GridData());

      GridData gridData;
      gridData = new GridData();
      gridData.grabExcessHorizontalSpace = false;
      gridData.grabExcessVerticalSpace = false;
      gridData.horizontalSpan = 1;
      gridData.verticalSpan = 1;
      GridLayout summaryGroupLayout = new GridLayout();
      // Two columns put the negative-control text on the left and the positive-control text beside
      // it on the right.
      summaryGroupLayout.numColumns = 2;
      summaryGroupLayout.verticalSpacing = 10;
      summaryGroupLayout.horizontalSpacing = 10;
      this.summaryGroup = new Group(this.summaryComposite, SWT.NONE);
      this.summaryGroup.setLayout(summaryGroupLayout);
      this.summaryGroup.setLayoutData(gridData);
      this.summaryGroup.setText(TEXT_SUMMARY);

      GridData summaryTextNegativeControlGridData = new GridData();
      this.summaryTextNegativeControl = new StyledText(summaryGroup,
            SWT.WRAP);
      this.summaryTextNegativeControl
            .setLayoutData(summaryTextNegativeControlGridData);
      this.summaryTextNegativeControl.setBackground(summaryGroup
            .getBackground());
      this.summaryTextNegativeControl.setEditable(false);

      // Top alignment keeps the shorter positive text level with the first line of the negative
      // text, which has two extra trailing line breaks before trimming; the 50 pixel indent
      // separates the two columns.
      GridData summaryTextPositiveControlGridData = new GridData();
      summaryTextPositiveControlGridData.verticalAlignment = GridData.BEGINNING;
      summaryTextPositiveControlGridData.horizontalIndent = 50;
      this.summaryTextPositiveControl = new StyledText(summaryGroup,
            SWT.WRAP);
      this.summaryTextPositiveControl
            .setLayoutData(summaryTextPositiveControlGridData);
      this.summaryTextPositiveControl.setBackground(summaryGroup
            .getBackground());
      this.summaryTextPositiveControl.setEditable(false);
   }

   private void createPlusMinusSelectionComposite(Composite parent) {
      GridLayout titleGroupFillLayout = new GridLayout();
      // Four columns place all four radio buttons in a single row. The same layout object is also
      // given to the group below.
      titleGroupFillLayout.numColumns = 4;
      titleGroupFillLayout.verticalSpacing = 10;
      titleGroupFillLayout.horizontalSpacing = 10;
      this.selectionComposite = new Composite(parent, SWT.NONE);
      this.selectionComposite.setLayout(titleGroupFillLayout);
      GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, true, false);
      this.selectionComposite.setLayoutData(gridData);
      GridData selectionGridData = new GridData();
      selectionGridData.grabExcessHorizontalSpace = true;
      this.selectionGroup = new Group(this.selectionComposite, SWT.NONE);
      this.selectionGroup.setLayout(titleGroupFillLayout);
      this.selectionGroup.setLayoutData(selectionGridData);
      this.selectionGroup.setText(TEXT_SELECTION);

      this.selectionRadioButtonAllNegatives = new Button(this.selectionGroup,
            SWT.RADIO);
      this.selectionRadioButtonAllNegatives.setText(ALL_NEGATIVE_BUTTON_TEXT);

      this.selectionRadioButtonFallingNegatives = new Button(
            this.selectionGroup, SWT.RADIO);
      this.selectionRadioButtonFallingNegatives
            .setText(FALLING_NEGATIVES_BUTTON_TEXT);
      // Preselected to match the FAILING_NEGATIVES selection that createControls gives the tree
      // viewer.
      this.selectionRadioButtonFallingNegatives.setSelection(true);

      this.selectionRadioButtonAllPositives = new Button(this.selectionGroup,
            SWT.RADIO);
      this.selectionRadioButtonAllPositives.setText(ALL_POSITIVE_BUTTON_TEXT);
      // Extra indent of 13 pixels before the positive buttons sets them apart from the two
      // negative ones in the same row.
      final GridData layoutData = new GridData();
      layoutData.horizontalIndent = 13;
      this.selectionRadioButtonAllPositives.setLayoutData(layoutData);

      this.selectionRadioButtonFallingPositives = new Button(
            this.selectionGroup, SWT.RADIO);
      this.selectionRadioButtonFallingPositives
            .setText(FALLING_POSITIVES_BUTTON_TEXT);
   }

   /**
    * The border composite takes all leftover space in the parent grid, and its FillLayout makes
    * the tree viewer fill it.
    */
   private void createPlusMinusComposite(Composite parent) {
      this.plusMinusComposite = new Composite(parent, SWT.BORDER);
      this.plusMinusComposite.setLayout(new FillLayout());
      this.plusMinusComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
            true, true));
      this.treeViewer = new PlusMinusTreeViewer(this.plusMinusComposite,
            getExperiment());
      treeViewer.setSite(getSite());
   }

   /**
    * Rebuilds both summary texts from fresh QualityPlusMinusUtil results and marks each count in
    * bold. The style offsets are computed from the lengths of the constant text parts, so any
    * change to those constants or to the append order must be matched in the offset arithmetic.
    */
   private void updateSummaryText() {
      QualityPlusMinusUtil util = new QualityPlusMinusUtil(getExperiment());
      String positiveResult = util.getPositiveResult();
      String positivePassResult = util.getPositivePassResult();
      String negativeResult = util.getNegativeResult();
      String negativePassResult = util.getNegativePassResults();
      StringBuilder summaryNegativeText = new StringBuilder();
      StringBuilder summaryPositiveText = new StringBuilder();
      // Each text gets exactly two bold ranges: the included count and the passed count.
      StyleRange[] styleRangesNegativeControlText = new StyleRange[2];
      StyleRange[] styleRangesPositiveControlText = new StyleRange[2];
      summaryNegativeText.append(TEXT_PART_1);
      summaryNegativeText.append(TEXT_INCLUDED_FOR);
      summaryNegativeText.append(negativeResult);
      summaryNegativeText.append(TEXT_PART_TARGETS_0);
      summaryNegativeText.append(TEXT_PASSED_FOR);
      summaryNegativeText.append(negativePassResult);
      summaryNegativeText.append(TEXT_PART_TARGETS_1);
      summaryPositiveText.append(TEXT_PART_3);
      summaryPositiveText.append(TEXT_INCLUDED_FOR);
      summaryPositiveText.append(positiveResult);
      summaryPositiveText.append(TEXT_PART_TARGETS_0);
      summaryPositiveText.append(TEXT_PASSED_FOR);
      summaryPositiveText.append(positivePassResult);
      summaryPositiveText.append(TEXT_PART_TARGETS_2);
      // Show the counts in bold
      int negativeControlStartPositive = TEXT_PART_1.length()
            + TEXT_PASSED_FOR.length() + 2;
      // The included count follows TEXT_PART_1 and TEXT_INCLUDED_FOR; that prefix is written as
      // TEXT_PASSED_FOR plus 2 because "Included for " is two characters longer than "Passed for
      // ". Example: 19 + 23 + 2 = 44, the same as 19 + 25.
      StyleRange testStyleNegative = new StyleRange();
      testStyleNegative.start = negativeControlStartPositive;
      testStyleNegative.length = negativeResult.length();
      testStyleNegative.fontStyle = SWT.BOLD;
      styleRangesNegativeControlText[0] = testStyleNegative;
      // The passed count starts after the included count, " targets\n" and TEXT_PASSED_FOR.
      // Example: with negativeResult "3", 44 + 1 + 9 + 23 = 77.
      int negativeControlPassStart = negativeControlStartPositive
            + negativeResult.length() + TEXT_PART_TARGETS_0.length()
            + TEXT_PASSED_FOR.length();
      StyleRange passStyleNegative = new StyleRange();
      passStyleNegative.start = negativeControlPassStart;
      passStyleNegative.length = negativePassResult.length();
      passStyleNegative.fontStyle = SWT.BOLD;
      styleRangesNegativeControlText[1] = passStyleNegative;
      // Same derivation as for the negative text; TEXT_PART_3 is also 19 characters long, so with
      // no bolding change the offsets line up the same way.
      int positiveControlStartPositive = TEXT_PART_3.length()
            + TEXT_PASSED_FOR.length() + 2;
      StyleRange testStylePositive = new StyleRange();
      testStylePositive.start = positiveControlStartPositive;
      testStylePositive.length = positiveResult.length();
      testStylePositive.fontStyle = SWT.BOLD;
      styleRangesPositiveControlText[0] = testStylePositive;
      int passPositiveControlStartPositive = positiveControlStartPositive
            + positiveResult.length() + TEXT_PART_TARGETS_0.length()
            + TEXT_PASSED_FOR.length();
      StyleRange passStylePositive = new StyleRange();
      passStylePositive.start = passPositiveControlStartPositive;
      passStylePositive.length = positivePassResult.length();
      passStylePositive.fontStyle = SWT.BOLD;
      styleRangesPositiveControlText[1] = passStylePositive;
      // trim only strips trailing line breaks here, because both texts begin with a non-blank
      // heading, so the style offsets computed above stay valid.
      summaryTextNegativeControl.setText(summaryNegativeText.toString().trim());
      summaryTextPositiveControl.setText(summaryPositiveText.toString().trim());
      // Style ranges are applied after setText because they index into the text that has just been
      // set.
      summaryTextNegativeControl.setStyleRanges(styleRangesNegativeControlText);
      summaryTextPositiveControl.setStyleRanges(styleRangesPositiveControlText);
   }

   /**
    * These listeners track model changes so that the view immediately reflects
    * updates
    */
   private Listener<RealEvent> beedListener = new Listener<RealEvent>() {
      // Model events can arrive outside the UI thread, so the update is posted to the display
      // thread instead of touching widgets directly.
      public void beedChanged(RealEvent event) {
         Display.getDefault().asyncExec(new Runnable() {
            public void run() {
               // The composite may be disposed between the event and the posted run; the negative
               // text is checked for both texts, since both are children of the same group.
               if (!summaryTextNegativeControl.isDisposed()) {
                  updateSummaryText();
               }
            }
         });
      }
   };

   /**
    * All five experiment sizes share one listener, so a change to any of them re-renders the whole
    * summary. The four radio buttons likewise share one selection listener.
    */
   private void addListeners() {
      this.getExperiment().allTargets.getSize().addListener(beedListener);
      this.getExperiment().positiveControlTargetsSize
            .addListener(beedListener);
      this.getExperiment().positiveControlTargetsThatPassSize
            .addListener(beedListener);
      this.getExperiment().negativeControlTargetsSize
            .addListener(beedListener);
      this.getExperiment().negativeControlTargetsThatPassSize
            .addListener(beedListener);
      this.selectionRadioButtonAllPositives
            .addSelectionListener(this.plusMinSelectionListener);
      this.selectionRadioButtonAllNegatives
            .addSelectionListener(this.plusMinSelectionListener);
      this.selectionRadioButtonFallingPositives
            .addSelectionListener(this.plusMinSelectionListener);
      this.selectionRadioButtonFallingNegatives
            .addSelectionListener(this.plusMinSelectionListener);
   }

   /**
    * Detaches the same five model sources that addListeners registered, in reverse order; the
    * radio-button listeners are not removed here.
    */
   private void removeListeners() {

      this.getExperiment().negativeControlTargetsThatPassSize
            .removeListener(beedListener);
      this.getExperiment().negativeControlTargetsSize
            .removeListener(beedListener);
      this.getExperiment().positiveControlTargetsThatPassSize
            .removeListener(beedListener);
      this.getExperiment().positiveControlTargetsSize
            .removeListener(beedListener);
      this.getExperiment().allTargets.getSize().removeListener(beedListener);

   }

   private SelectionListener plusMinSelectionListener = new SelectionAdapter() {

      // SWT sends a selection event to the radio button being deselected as well as to the one
      // being selected; the getSelection test makes only the newly selected button change the
      // viewer.
      private void buttonSelected(SelectionEvent e) {
         Button clickedButton = (Button) e.widget;
         if (
            (clickedButton == PlusMinusControlComposite.this.selectionRadioButtonAllPositives)
            &&
            (clickedButton.getSelection())) {
            setShowSelection(PlusMinusSelection.ALL_POSITIVES);
         }
         else if (
            (clickedButton == PlusMinusControlComposite.this.selectionRadioButtonAllNegatives)
            &&
            (clickedButton.getSelection())) {
            setShowSelection(PlusMinusSelection.ALL_NEGATIVES);
         }
         else if (
            (clickedButton == PlusMinusControlComposite.this.selectionRadioButtonFallingNegatives)
            &&
            (clickedButton.getSelection())) {
            setShowSelection(PlusMinusSelection.FAILING_NEGATIVES);
         }
         else if (
            (clickedButton == PlusMinusControlComposite.this.selectionRadioButtonFallingPositives)
            &&
            (clickedButton.getSelection())) {
            setShowSelection(PlusMinusSelection.FAILING_POSITIVES);
         }
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
         buttonSelected(e);
      }

   };

   /**
    * Changes only what the tree viewer shows; the summary counts are unaffected.
    */
   private void setShowSelection(PlusMinusSelection selection) {
      this.treeViewer.setUserSelection(selection);
   }

   private Composite summaryComposite = null;
   private Composite selectionComposite = null;
   private Composite plusMinusComposite = null;
   private StyledText summaryTextNegativeControl = null;
   private StyledText summaryTextPositiveControl = null;
   private Group summaryGroup = null;
   private Group selectionGroup = null;
   private Button selectionRadioButtonAllPositives = null;
   private Button selectionRadioButtonAllNegatives = null;
   private Button selectionRadioButtonFallingPositives = null;
   private Button selectionRadioButtonFallingNegatives = null;
   private PlusMinusTreeViewer treeViewer = null;
   /**
    * The lengths of these text constants feed the bold-range offsets in updateSummaryText:
    * TEXT_PART_1 and TEXT_PART_3 are 19 characters each.
    */
   private static final String TEXT_PART_1 = "Negative controls:\n";
   /**
    * 12 spaces plus "Passed for " gives 23 characters, against 25 for TEXT_INCLUDED_FOR;
    * updateSummaryText relies on that difference of 2.
    */
   private static final String TEXT_PASSED_FOR = Strings.repeat(" ", 12)
         + "Passed for ";
   private static final String TEXT_INCLUDED_FOR = Strings.repeat(" ", 12)
         + "Included for ";
   private static final String TEXT_PART_3 = "Positive controls:\n";
   /**
    * TEXT_PART_TARGETS_0 (9 characters) ends the included line and is part of the offset
    * arithmetic; the other two only end the text and are not part of it.
    */
   private static final String TEXT_PART_TARGETS_0 = " targets\n";
   private static final String TEXT_PART_TARGETS_1 = " targets\n\n";
   private static final String TEXT_PART_TARGETS_2 = " targets";
   private static final String TEXT_SUMMARY = "Summary";
   private static final String TEXT_SELECTION = "Well Selection";
   private static final String ALL_POSITIVE_BUTTON_TEXT = "All positive";
   private static final String ALL_NEGATIVE_BUTTON_TEXT = "All negative";
   private static final String FALLING_POSITIVES_BUTTON_TEXT = "Failing positives";
   private static final String FALLING_NEGATIVES_BUTTON_TEXT = "Failing negatives";

}
