/*
 * Builds the wizard page where the user picks what to do after analysis and records that choice in
 * a single enum field. Three top-level radio buttons sit in one composite, with an indented
 * sub-composite between the first and the second that holds two more radios. The top-level
 * handlers set the action directly or defer to the nested radios, and callers read the final
 * choice through getSelectedAction. Because the nested radios have a different parent, SWT groups
 * them apart from the top-level radios, so they keep their own selection when the top-level choice
 * changes.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public final class AnalysisComposite extends Composite {

  private Button individualTargetButton;
  private Button multipleTargetsAtOnceButton;
  private static final String FOR_INDIVIDUAL_TARGETS_BUTTON_TEXT =
      "For individual targets";
  private static final String MULTIPLE_TARGETS_AT_ONCE_BUTTON_TEXT =
      "Multiple targets at once";
  private static final String EXPORT_RESULTS_BUTTON_TEXT = "Export results";
  private static final String PERFORM_STATISTICAL_ANALYSIS_BUTTON_TEXT =
      "Perform statistical analysis";
  /**
   * This starting value must match the radios that are selected at construction, because
   * setSelection does not send a selection event and so never runs the handlers below.
   */
  private AnalysisActions analysisAction =
      AnalysisActions.OPEN_EDITORS_FOR_INDIVIDUAL_TARGETS;
  private static final String VISUALLY_INSPECT_RESULTS_BUTTON_TEXT =
      "Visually inspect results";

  public AnalysisComposite(Composite parent, int style) {

    super(parent, style);
    createControls();
  }

  private void createControls() {

    Composite mainComposite = new Composite(this, SWT.NONE);
    mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
        true));
    GridLayout mainCompositeLayout = new GridLayout(1, false);
    mainComposite.setLayout(mainCompositeLayout);

    Button visuallyInspectResultsButton = new Button(mainComposite, SWT.RADIO);
    visuallyInspectResultsButton.setLayoutData(new GridData(SWT.BEGINNING,
        SWT.CENTER, false, false));
    visuallyInspectResultsButton
        .setText(VISUALLY_INSPECT_RESULTS_BUTTON_TEXT);
    // Choosing visual inspection enables the nested radios again and takes the action from
    // whichever nested radio is still selected, because that selection was kept while the radios
    // were disabled.
    visuallyInspectResultsButton.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {

        setEnabledStatusOfVisuallyInspectContent(true);
        handleSelectionOfVisuallyInspectContent();
      }
    });
    // The nested block is created here so that it sits under the first radio, before the other
    // top-level choices.
    createVisuallyInspectResultContent(mainComposite);
    // add default button status
    visuallyInspectResultsButton.setSelection(true);

    Button exportResultsButton = new Button(mainComposite, SWT.RADIO);
    exportResultsButton.setLayoutData(new GridData(SWT.BEGINNING,
        SWT.CENTER, false, false));
    exportResultsButton.setText(EXPORT_RESULTS_BUTTON_TEXT);
    exportResultsButton.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {

        // The nested radios are only disabled, so their selection survives for a later return to
        // visual inspection.
        setEnabledStatusOfVisuallyInspectContent(false);
        analysisAction = AnalysisActions.OPEN_EXPORT_WIZARD;
      }
    });

    Button statisticalAnalysisButton = new Button(mainComposite, SWT.RADIO);
    statisticalAnalysisButton.setLayoutData(new GridData(SWT.BEGINNING,
        SWT.CENTER, false, false));
    statisticalAnalysisButton.setText(PERFORM_STATISTICAL_ANALYSIS_BUTTON_TEXT);
    statisticalAnalysisButton.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {

        setEnabledStatusOfVisuallyInspectContent(false);
        analysisAction = AnalysisActions.OPEN_STAT_WIZARD;
      }
    });
  }

  private void createVisuallyInspectResultContent(Composite parent) {

    Composite content = new Composite(parent, SWT.NONE);
    GridData layoutData =
        new GridData(SWT.FILL, SWT.FILL, true, false);
    // A 20-pixel indent sets the nested choices visibly under their parent radio.
    layoutData.horizontalIndent = 20;
    content.setLayoutData(layoutData);
    GridLayout compositeLayout = new GridLayout(1, false);
    content.setLayout(compositeLayout);

    individualTargetButton = new Button(content, SWT.RADIO);
    individualTargetButton.setLayoutData(new GridData(SWT.BEGINNING,
        SWT.CENTER, false, false));
    individualTargetButton.setSelection(true);
    individualTargetButton.setText(FOR_INDIVIDUAL_TARGETS_BUTTON_TEXT);
    // SWT fires widgetSelected on both the radio that is being cleared and the radio that is being
    // set. The handler reads the current state, so both calls store the same action.
    individualTargetButton.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {

        handleSelectionOfVisuallyInspectContent();
      }
    });

    multipleTargetsAtOnceButton = new Button(content, SWT.RADIO);
    multipleTargetsAtOnceButton.setLayoutData(new GridData(SWT.BEGINNING,
        SWT.CENTER, false, false));
    multipleTargetsAtOnceButton
        .setText(MULTIPLE_TARGETS_AT_ONCE_BUTTON_TEXT);
    multipleTargetsAtOnceButton.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {

        handleSelectionOfVisuallyInspectContent();
      }
    });
  }

  private void setEnabledStatusOfVisuallyInspectContent(boolean enabled) {

    individualTargetButton.setEnabled(enabled);
    multipleTargetsAtOnceButton.setEnabled(enabled);
  }

  /**
   * Maps the nested radio state to an action. If the individual radio is selected the result is
   * OPEN_EDITORS_FOR_INDIVIDUAL_TARGETS; if it is not, the result is OPEN_MULTI_TARGET_EDITOR.
   */
  private void handleSelectionOfVisuallyInspectContent() {

    if (individualTargetButton.getSelection()) {
      analysisAction = AnalysisActions.OPEN_EDITORS_FOR_INDIVIDUAL_TARGETS;
    } else {
      analysisAction = AnalysisActions.OPEN_MULTI_TARGET_EDITOR;
    }
  }

  public AnalysisActions getSelectedAction() {

    return analysisAction;
  }

  public enum AnalysisActions {
    // visually inspect results for individual targets
    OPEN_EDITORS_FOR_INDIVIDUAL_TARGETS,
    // visually inspect results for multiple targets at once
    OPEN_MULTI_TARGET_EDITOR,
    // perform statistical analysis
    OPEN_STAT_WIZARD,
    // export results
    OPEN_EXPORT_WIZARD
  }
}
