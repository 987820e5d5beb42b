/*
 * Editor page for an experiment's quality-control settings, embedded in a scrolled composite.
 * createControls builds one inner settings composite, binds that composite's inherited controls to
 * the matching properties of the experiment's qcSettings, and then resizes the scrolled area.
 * widgetDisposed hands the editor to that inner composite for its own cleanup before the
 * superclass runs.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractScrolledExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.widgets.Composite;

/**
 * Composite to represent experiment quality control settings.
 */
public class ExperimentQualityControlSettingsComposite extends
    AbstractScrolledExperimentProviderEditorComposite {

  public ExperimentQualityControlSettingsComposite(final Composite parent, final BeedControlEditor beedControlEditor,
                                                   final Experiment experiment) {
    super(parent, beedControlEditor, experiment);
  }

  @Override
  public final void createControls() {
    $mainControl = new InternalExperimentQualityControlSettingsComposite
        (this.getComposite(), getBeedControlEditor(), getExperiment());

    updateScrolledCompositeSize();
  }

  @Override
  public final void widgetDisposed() {
    // Relies on createControls having assigned $mainControl, and passes the same editor the inner
    // composite was built with.
    $mainControl.widgetDisposed(getBeedControlEditor());

    super.widgetDisposed();
  }

  InternalExperimentQualityControlSettingsComposite $mainControl;

  /**
   * specific class because the enclosing composite
   * is a scrolledcomposite for this class
   *
   * <p>
   *   this may only be used together with {@link ExperimentQualityControlSettingsComposite composite} or a subclass
   * </p>
   */
  private class InternalExperimentQualityControlSettingsComposite extends
    AbstractExperimentQualityControlSettingsComposite {

    /**
     * The superclass constructor builds the controls, so every field used below is already set
     * once super returns; each is then bound to one qcSettings property.
     */
    public InternalExperimentQualityControlSettingsComposite(final Composite parent, final BeedControlEditor
        beedControlEditor, final Experiment experiment) {
      super(parent, beedControlEditor);

      $replicateVariabilityText.setBeed(experiment.qcSettings.technicalReproducability);
      $negativeControlThresholdText.setBeed(experiment.qcSettings.negativeControlThreshold);
      $targetStabilityMeasureText.setBeed(experiment.qcSettings.targetStabilityMeasure);
      $coefficientOfVariationText.setBeed(experiment.qcSettings.coefficientOfVariation);

      // Each optional Cq limit pairs a check box bound to its enabled flag with a text field bound
      // to its value. This pattern repeats for the well maximum, well minimum, target-sample
      // average and negative-control difference limits.
      wellMaximumCqCheckBox.setBeed(experiment.qcSettings.wellMaximumCqEnabled);
      wellMaximumCqText.setBeed(experiment.qcSettings.wellMaximumCq);

      wellMinimumCqCheckBox.setBeed(experiment.qcSettings.wellMinimumCqEnabled);
      wellMinimumCqText.setBeed(experiment.qcSettings.wellMinimumCq);

      $targetSampleCombinationAverageCqCheckBox.setBeed(experiment.qcSettings.targetSampleCombinationAverageCqEnabled);
      $targetSampleCombinationAverageCqText.setBeed(experiment.qcSettings.targetSampleCombinationAverageCq);

      $differenceNegativeControlCheckBox.setBeed(experiment.qcSettings.differenceNegativeControlEnabled);
      $differenceNegativeControlText.setBeed(experiment.qcSettings.differenceNegativeControl);

      $lowerBoundaryNormalCopyText.setBeed(experiment.qcSettings.lowerBoundaryNormalCopy);
      $upperBoundaryNormalCopyText.setBeed(experiment.qcSettings.upperBoundaryNormalCopy);

      // The positive-control fields are bound to the experiment's maximum and minimum criteria for
      // the positive control.
      maxCqForPositiveControlText.setBeed(experiment.qcSettings.maxCriteriaForPositiveControl);
      minCqForPositiveControlText.setBeed(experiment.qcSettings.minCriteriaForPositiveControl);
    }
  }

}
