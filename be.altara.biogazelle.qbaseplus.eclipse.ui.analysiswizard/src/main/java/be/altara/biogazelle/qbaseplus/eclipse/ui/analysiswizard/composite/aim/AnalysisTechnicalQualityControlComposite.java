/*
 * Shows the technical quality control settings for an experiment: an editable
 * replicate-variability threshold, a live summary line, a checkbox that requests the replicate
 * editor, and nested plus/minus controls. setSelectedExperiment binds the threshold text to the
 * experiment, loads the combination, cycle and pass-rate beeds, and listens to the experiment's
 * calculation-finished counter, so each finished calculation rewrites the summary on the UI
 * thread. A mouse listener and two display-wide focus filters move the focus to an invisible text
 * and report text focus changes to one static TextFocusListener. Callers must call addListeners
 * after construction. On dispose, the composite detaches from the experiment and removes the
 * listeners.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AnalysisTechnicalQualityControlComposite extends
    AnalysisWizardDoubleBeedTextComposite {

  private DoubleBeedText replicateVariabilityText;
  private DoubleBeed cycles;
  /**
   * Together with cycles and passRate, this stays null until setSelectedExperiment runs and is
   * null again after dispose. A null cycles makes the summary empty.
   */
  private DoubleBeed combinations;
  private DoubleBeed passRate;
  private Label replicateQualityResultLabel;
  private static final String REPLICATE_VARIABILITY_GROUP_TEXT =
      "Replicate variability";
  private static final String MAXIMUM_REPLICATE_LABEL_TEXT =
      "Maximum replicate variability (difference in Cq) > ";
  private static final String SHOW_DETAILS_AND_EXCLUDE_BAD_REPLICATES_BUTTON_TEXT =
      "Show details and manually exclude bad replicates";
  private Button showReplicateVariabilityResultButton;
  private Experiment selectedExperiment;
  private PlusMinusControlsComposite plusMinusControlsComposite;
  private Composite technicalQualityControlComposite;
  /**
   * Package-visible flag that mirrors the checkbox state. It starts false and is changed only by
   * the checkbox handler.
   */
  boolean userWantsToOpenReplicateEditor = false;

  /**
   * Per instance, so add and remove use the set that this instance created.
   */
  private org.eclipse.swt.widgets.Listener focusInListener;
  private org.eclipse.swt.widgets.Listener focusOutListener;
  private MouseListener mouseDownListener;
  /**
   * Static, so one listener is shared by every instance. The last addTextFocusListener call wins,
   * and removeTextFocusListener on any instance clears it for all of them.
   */
  private static TextFocusListener textFocusListener;

  public AnalysisTechnicalQualityControlComposite(Composite parent, int style,
      Experiment selectedExperiment) {

    super(parent, style);
    this.selectedExperiment = selectedExperiment;

    this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    createControls();

    this.addDisposeListener(new DisposeListener() {

      @Override
      public void widgetDisposed(DisposeEvent e) {
        // removeListeners still reads plusMinusControlsComposite, so that field is cleared only
        // after the call returns.
        removeCalculationListener();
        releaseCalculationBeeds();
        removeListeners();
        plusMinusControlsComposite = null;
      }

    });

    // These listeners are created only after createControls, so the controls cannot attach them
    // during construction. addListeners attaches them later.
    focusInListener = createFocusInListener();
    focusOutListener = createFocusOutListener();
    mouseDownListener = initializeMouseDownListener();
  }

  private void createControls() {

    technicalQualityControlComposite = new Composite(this, SWT.NONE);
    technicalQualityControlComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    GridLayout scoreCompositeLayout = new GridLayout(1, false);
    technicalQualityControlComposite.setLayout(scoreCompositeLayout);

    createReplicateVariabilityGroup(technicalQualityControlComposite);
    createPlusMinusControls(technicalQualityControlComposite);

    // The invisible text is the focus target for clicks outside texts. It is created last, so it
    // is the final child of the column.
    createInvisibleTextField(technicalQualityControlComposite);
  }

  private void createReplicateVariabilityGroup(
      Composite technicalQualityControlComposite) {

    Group replicateVariabilitygroup = new Group(technicalQualityControlComposite,
        SWT.NONE);
    replicateVariabilitygroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
        false, false));
    GridLayout groupLayout = new GridLayout(2, false);
    replicateVariabilitygroup.setLayout(groupLayout);
    replicateVariabilitygroup.setText(REPLICATE_VARIABILITY_GROUP_TEXT);

    Label maximumReplicateVariabilityLabel = new Label(
        replicateVariabilitygroup, SWT.NONE);
    maximumReplicateVariabilityLabel.setLayoutData(new GridData(
        SWT.BEGINNING, SWT.CENTER, false, false));
    maximumReplicateVariabilityLabel.setText(MAXIMUM_REPLICATE_LABEL_TEXT);

    replicateVariabilityText = new DoubleBeedText(replicateVariabilitygroup);
    replicateVariabilityText.setEditable(true);
    replicateVariabilityText.setEnabled(true);
    GridData textLayoutData = new GridData();
    textLayoutData.widthHint = 100;
    replicateVariabilityText.setLayoutData(textLayoutData);

    createReplicateQualityControlResultsSection(replicateVariabilitygroup);
    
    showReplicateVariabilityResultButton = new Button(
        replicateVariabilitygroup, SWT.CHECK);
    showReplicateVariabilityResultButton.setLayoutData(new GridData(
        SWT.BEGINNING, SWT.CENTER, false, false));
    showReplicateVariabilityResultButton
        .setText(SHOW_DETAILS_AND_EXCLUDE_BAD_REPLICATES_BUTTON_TEXT);
    showReplicateVariabilityResultButton
        .addSelectionListener(new SelectionAdapter() {

          @Override
          public void widgetSelected(SelectionEvent e) {
            showReplicateVariabilityDetails();
          }
        });
  }

  private void createReplicateQualityControlResultsSection(Group group) {

    Group replicateQualityControlResults = new Group(group, SWT.NONE);
    GridData layoutData = new GridData(SWT.FILL, SWT.FILL, false, false);
    // The results group spans both columns of the two-column group, so it gets its own row. The
    // checkbox created afterwards then starts a new row.
    layoutData.horizontalSpan = 2;
    replicateQualityControlResults.setLayoutData(layoutData);
    GridLayout sectionLayout = new GridLayout(1, false);
    replicateQualityControlResults.setLayout(sectionLayout);
    replicateQualityControlResults.setText("");

    
    replicateQualityResultLabel = new Label(replicateQualityControlResults, SWT.WRAP);
    GridData lableLayoutData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
    lableLayoutData.minimumWidth = 600;
    lableLayoutData.widthHint = 600;
    lableLayoutData.heightHint = 18;
    lableLayoutData.minimumHeight = 18;
    replicateQualityResultLabel.setLayoutData(lableLayoutData);
    // Gives the label 75 blank characters until the first summary is written.
    replicateQualityResultLabel.setText(Strings.repeat(" ", 75));
  }

  private void createTextForQualityResultLabel() {

    // The runnables queued by this class run later, and the composite may be disposed by then, so
    // the label is checked first.
    if (replicateQualityResultLabel.isDisposed()) {
      return;
    }
    if (cycles == null) {
      replicateQualityResultLabel.setText("");
    } else {
      buildQualityResultLabelText();
    }
  }

  /**
   * Each part is formatted only when its beed is effective and is left empty otherwise. For
   * example, if passRate is not effective, the text reads "<cycles> out of <combinations>
   * sample-target combinations (  %) pass the replicate quality control". Counts use the integer
   * format and the rate uses the normal format.
   */
  private void buildQualityResultLabelText() {

    String effectiveCycles = "";
    String effectiveCombinations = "";
    String effectivePassRate = "";
    StringBuilder builder = new StringBuilder();

    if (cycles.isEffective()) {
      effectiveCycles = QBasePlusDecimalFormat.integer.format(cycles
          .getDouble().doubleValue());
    }
    if (combinations.isEffective()) {
      effectiveCombinations = QBasePlusDecimalFormat.integer
          .format(combinations.getDouble().doubleValue());
    }
    if (passRate.isEffective()) {
      effectivePassRate = QBasePlusDecimalFormat.normal
          .format(passRate.getDouble().doubleValue());
    }

    builder.append(effectiveCycles);
    builder.append(" out of ");
    builder.append(effectiveCombinations);
    builder.append(" sample-target combinations ( ");
    builder.append(effectivePassRate);
    builder.append(" %) pass the replicate quality control");
    replicateQualityResultLabel.setText(builder.toString());
  }

  private void showReplicateVariabilityDetails() {

    userWantsToOpenReplicateEditor = showReplicateVariabilityResultButton
        .getSelection();
  }

  private void createPlusMinusControls(Composite controlSection) {
    plusMinusControlsComposite = new PlusMinusControlsComposite(
        controlSection, SWT.NONE, selectedExperiment);
    GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
    plusMinusControlsComposite.setLayoutData(layoutData);
    GridLayout controlLayout = new GridLayout();
    plusMinusControlsComposite.setLayout(controlLayout);
  }

  /**
   * The experiment must not be null, because its qcSettings are read here. The listener is removed
   * from the old experiment before the field changes; after that point it could no longer be
   * reached. The summary is refreshed asynchronously once, even if no calculation finishes, and
   * the listener is then added to the new experiment.
   */
  public void setSelectedExperiment(Experiment experiment) {

    removeCalculationListener();
    this.selectedExperiment = experiment;

    plusMinusControlsComposite.setSelectedExperiment(experiment);

    replicateVariabilityText.setBeed(this.selectedExperiment.qcSettings.technicalReproducability);
    
    createCalculationBeeds();
    Display.getDefault().asyncExec(new Runnable() {

      @Override
      public void run() {
        createTextForQualityResultLabel();
      }
    });
    addCalculationListener();
  }

  /**
   * Display.getCurrent is non-null only on a thread that owns a display. A counter change reported
   * on any other thread schedules no update.
   */
  Listener<Event> calculationFinishedListener = new Listener<Event>() {

    @Override
    public void beedChanged(Event source) {

      Display current = Display.getCurrent();
      if (current != null) {
        current.asyncExec(new Runnable() {

          @Override
          public void run() {
            createTextForQualityResultLabel();
          }
        });
      }
    }
  };

  private void addCalculationListener() {

    selectedExperiment.calculationFinishedCounter
        .addListener(calculationFinishedListener);
  }

  private void removeCalculationListener() {

    if (selectedExperiment != null) {
      selectedExperiment.calculationFinishedCounter
          .removeListener(calculationFinishedListener);
    }
  }

  private Experiment getSelectedExperiment() {

    return selectedExperiment;
  }

  public Iterable<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {

    Collection<EditableBeedControl<?, ?, ?, Text>> beedControlCollection = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();
    beedControlCollection.add(replicateVariabilityText);

    // The replicate threshold text comes first, followed by the plus/minus controls. The result is
    // an unmodifiable view.
    return Iterables.unmodifiableIterable(Iterables.concat(
        beedControlCollection, plusMinusControlsComposite.getBeedControls()));
  }

  private void createCalculationBeeds() {

    combinations = getSelectedExperiment().getCombinations();
    cycles = getSelectedExperiment().getCycles();
    passRate = getSelectedExperiment().getPassRate();
  }

  private void releaseCalculationBeeds() {

    combinations = null;
    cycles = null;
    passRate = null;
  }

  public boolean isUserRequestingToOpenReplicateEditor() {

    return userWantsToOpenReplicateEditor;
  }

  public boolean isUserRequestingToOpenPlusMinusEditor() {

    return plusMinusControlsComposite.isUserRequestingToOpenPlusMinusEditor();
  }

  /**
   * Attaches the click and focus handling. It must follow construction and is undone by
   * removeListeners, which dispose also calls.
   */
  public void addListeners() {

    addFocusInListener();
    addFocusOutListener();
    addMouseDownListenerToChildren();
  }

  /**
   * getChildren returns direct children only, so deeper widgets get no listener. The parent and
   * both composites are added so that clicks on their empty areas also count.
   */
  private void addMouseDownListenerToChildren() {

    for (Control widget : technicalQualityControlComposite.getChildren()) {
      widget.addMouseListener(mouseDownListener);
    }
    for (Control widget : plusMinusControlsComposite.getChildren()) {
      widget.addMouseListener(mouseDownListener);
    }
    this.addMouseListener(mouseDownListener);
    this.getParent().addMouseListener(mouseDownListener);
    technicalQualityControlComposite.addMouseListener(mouseDownListener);
    plusMinusControlsComposite.addMouseListener(mouseDownListener);
  }

  /**
   * A display filter sees FocusIn for every widget on the display, not only for this composite's
   * children.
   */
  private void addFocusInListener() {
    this.getDisplay().addFilter(SWT.FocusIn, focusInListener);
  }

  private void addFocusOutListener() {
    this.getDisplay().addFilter(SWT.FocusOut, focusOutListener);
  }

  public void removeListeners() {

    removeMouseDownListenerFromChildren();
    removeFocusInListener();
    removeFocusOutListener();
    // This also clears the shared static listener for every instance.
    removeTextFocusListener();
  }

  private void removeMouseDownListenerFromChildren() {

    for (Control widget : technicalQualityControlComposite.getChildren()) {
      widget.removeMouseListener(mouseDownListener);
    }
    for (Control widget : plusMinusControlsComposite.getChildren()) {
      widget.removeMouseListener(mouseDownListener);
    }
    this.removeMouseListener(mouseDownListener);
    this.getParent().removeMouseListener(mouseDownListener);
    technicalQualityControlComposite.removeMouseListener(mouseDownListener);
    plusMinusControlsComposite.removeMouseListener(mouseDownListener);
  }

  private void removeFocusOutListener() {
    this.getDisplay().removeFilter(SWT.FocusOut, focusOutListener);
  }

  private void removeFocusInListener() {
    this.getDisplay().removeFilter(SWT.FocusIn, focusInListener);
  }

  private MouseListener initializeMouseDownListener() {

    return new MouseAdapter() {

      @Override
      public void mouseDown(MouseEvent e) {
        // a click outside a text moves the focus to the invisible text
        if (!(e.widget instanceof Text)) {
          invisibleText.setFocus();
        }
      }
    };
  }

  private org.eclipse.swt.widgets.Listener createFocusInListener() {

    return new org.eclipse.swt.widgets.Listener() {

      @Override
      public void handleEvent(org.eclipse.swt.widgets.Event event) {

        // Focus events can come from widgets that are not controls; those are skipped.
        if (!(event.widget instanceof Control)) {
          return;
        }

        boolean invisibleText = false;
        if (event.widget == AnalysisTechnicalQualityControlComposite.this.invisibleText) {
          invisibleText = true;
        }
        // Focus arriving at the invisible text is not reported as a text gaining focus. For
        // example, clicking a label after editing a beed text gives false from the focus-out and
        // nothing from the focus-in.
        if (event.widget instanceof Text && !invisibleText && textFocusListener != null) {
          // Nothing is reported while no listener is set.
          textFocusListener.textHasFocus(true);
        }
      }
    };
  }

  private org.eclipse.swt.widgets.Listener createFocusOutListener() {

    return new org.eclipse.swt.widgets.Listener() {

      @Override
      public void handleEvent(org.eclipse.swt.widgets.Event event) {

        if (!(event.widget instanceof Control)) {
          return;
        }

        // Unlike focus-in, this reports false for every Text, including the invisible one.
        if (event.widget instanceof Text && textFocusListener != null) {
          textFocusListener.textHasFocus(false);
        }
      }
    };
  }

  public void addTextFocusListener(TextFocusListener listener) {

    AnalysisTechnicalQualityControlComposite.textFocusListener = listener;
  }

  public void removeTextFocusListener() {

    AnalysisTechnicalQualityControlComposite.textFocusListener = null;
  }

  public interface TextFocusListener {

    void textHasFocus(boolean isTextFocused);
  }
}
