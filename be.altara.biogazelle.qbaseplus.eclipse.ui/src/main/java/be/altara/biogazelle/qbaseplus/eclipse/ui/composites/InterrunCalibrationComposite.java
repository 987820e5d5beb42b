/*
 * Editor page for inter-run calibration, shown as two tabs along the bottom: one for the
 * calibrators and one for the calibration factors, each hosted in its own fill-layout composite.
 * The information message returned by getInformationMessage depends on whether target-sample
 * combinations span multiple runs. widgetDisposed unregisters both parts from the editor and then
 * disposes them before the superclass cleanup.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorCompositeWithInformation;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * widget to display the interrun calibration composite.
 */
public class InterrunCalibrationComposite extends AbstractExperimentProviderEditorCompositeWithInformation {

  private static final String LABEL_CALIBRATION_FACTORS = "Calibration Factors";
  private static final String LABEL_INTERRUN_CALIBRATORS = "Interrun Calibrators";
  /**
   * Shown when the experiment reports target-sample combinations spread over runs, or when that is
   * still unknown.
   */
  private static final String INFORMATION_PCR_REPLICATES
    = "Technical PCR replicates (wells with identical sample and target name) appear to be spread across runs. "
    + "This approach assumes that you already have controlled for inter-run variation or wish to ignore this "
    + "type of potential variation, obviating the need for inter-run calibration. As a result, the "
    + "corresponding functionality has been disabled in this experiment.";

  public InterrunCalibrationComposite(final Composite parent, final BeedControlEditor beedControlEditor,
                                      final Experiment experiment) {
    super(parent, beedControlEditor, experiment);
  }

  @Override
  public final void createContent(final Composite compositeContent) {
    compositeContent.setLayout(new FillLayout());
    $mainTabFolder = new CTabFolder(compositeContent, SWT.BOTTOM | SWT.FLAT);
    Composite composite;
    CTabItem tabItem;

    composite = new Composite($mainTabFolder, SWT.NONE);
    composite.setLayout(new FillLayout());
    $ircCalibratorsPart = new InterrunCalibrationCompositeInterrunCalibratorsPart(composite);
    // The calibrators part is registered with the editor before it receives the experiment. The
    // factors part below instead takes the experiment in its constructor, where it also starts
    // listening to it.
    $ircCalibratorsPart.registerBeedControls(this.getBeedControlEditor());
    $ircCalibratorsPart.setExperiment(this.getExperiment());

    tabItem = new CTabItem($mainTabFolder, SWT.NONE);
    tabItem.setText(LABEL_INTERRUN_CALIBRATORS);
    tabItem.setControl(composite);

    composite = new Composite($mainTabFolder, SWT.NONE);
    composite.setLayout(new FillLayout());
    $ircCalibrationFactorsPart = new InterrunCalibrationCompositeInterrunCalibratonFactorsPart(composite,
                                                                                                this.getExperiment());
    $ircCalibrationFactorsPart.registerBeedControls(this.getBeedControlEditor());

    tabItem = new CTabItem($mainTabFolder, SWT.NONE);
    tabItem.setText(LABEL_CALIBRATION_FACTORS);
    tabItem.setControl(composite);

    // Opens on the first tab, Interrun Calibrators.
    $mainTabFolder.setSelection(0);
  }

  @Override
  public void widgetDisposed() {
    // Unregistering comes before dispose; the factors part's dispose removes its experiment
    // listener and clears its experiment, so that part must not be used afterwards.
    $ircCalibratorsPart.unregisterBeedControls(getBeedControlEditor());
    $ircCalibrationFactorsPart.unregisterBeedControls(getBeedControlEditor());
    $ircCalibratorsPart.dispose();
    $ircCalibrationFactorsPart.dispose();
    super.widgetDisposed();
  }

  @Override
  protected final String getInformationMessage() {
    Boolean b = getExperiment().targetSampleCombinationsInMultipleRuns.getBoolean();
    // Returns null, meaning no message, only when the flag is known to be false; for example, a
    // null flag or true both yield INFORMATION_PCR_REPLICATES.
    if (b != null && !b) {
      return null;
    } else {
      return INFORMATION_PCR_REPLICATES;
    }
  }

  private CTabFolder $mainTabFolder;
  private InterrunCalibrationCompositeInterrunCalibratorsPart $ircCalibratorsPart;
  private InterrunCalibrationCompositeInterrunCalibratonFactorsPart $ircCalibrationFactorsPart;
}
