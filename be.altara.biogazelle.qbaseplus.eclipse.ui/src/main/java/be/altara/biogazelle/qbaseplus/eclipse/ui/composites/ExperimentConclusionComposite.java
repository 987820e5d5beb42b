/*
 * Editor page that binds one text area to the experiment's conclusion property. createControls
 * builds the labelled area through ConclusionCompositeCreator, binds it to the conclusion and
 * registers it with the editor. widgetDisposed undoes those steps in reverse order before the
 * superclass cleanup.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractScrolledExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedTextArea;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite to represent the conclusion of an experiment.
 */
public class ExperimentConclusionComposite extends AbstractScrolledExperimentProviderEditorComposite {
  private static final String LABEL_EXPERIMENT_CONCLUSION = "Experiment Conclusion :";

  public ExperimentConclusionComposite(final Composite parent, final BeedControlEditor beedControlEditor,
                                       final Experiment experiment) {
    super(parent, beedControlEditor, experiment);
  }

  @Override
  public final void createControls() {
    // group
    final ConclusionCompositeCreator cc = new ConclusionCompositeCreator();
    cc.createControls(getComposite(), LABEL_EXPERIMENT_CONCLUSION);
    // The text area only exists once the creator has built the controls, so it is fetched after
    // the creator's createControls call.
    $experimentConclusionBeedTextArea = cc.getConclusionBeedTextArea();
    $experimentConclusionBeedTextArea.setBeed(this.getExperiment().conclusion);
    registerBeedControl($experimentConclusionBeedTextArea);

    updateScrolledCompositeSize();
  }

  @Override
  public void widgetDisposed() {
    unregisterBeedControl($experimentConclusionBeedTextArea);
    // Unbinding after unregistering leaves the control with no link to the experiment before the
    // superclass disposes the page.
    $experimentConclusionBeedTextArea.setBeed(null);
    super.widgetDisposed();
  }

  private StringBeedTextArea $experimentConclusionBeedTextArea = null;
}
