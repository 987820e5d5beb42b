/*
 * Editor page for a heatmap that builds no controls of its own, so its composite stays empty and
 * disposal only runs the superclass cleanup.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.widgets.Composite;

/**
 * heatmap composite
 */
public class HeatmapComposite extends AbstractExperimentProviderEditorComposite {

  public HeatmapComposite(Composite parent, BeedControlEditor beedControlEditor, Experiment experiment) {
    super(parent, beedControlEditor, experiment);
  }

  @Override
  public final void createControls() {
    // no controls are created
  }

  @Override
  public void widgetDisposed() {
    // Only delegates, since nothing here was registered or bound.
    super.widgetDisposed();
  }
}
