/*
 * A leaf titled "Calculation parameters" under the experiment settings node. It reads its
 * experiment from that parent on each call and wraps it in an editor input so an editor can open
 * it. Equality and hashing follow that experiment's identity.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

@SuppressWarnings("all")
public class ExperimentCalculationParametersNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
  private final static String NODE_TITLE = "Calculation parameters";
  
  public ExperimentCalculationParametersNode(final ExperimentSettingsNode parent) {
    super(parent);
  }
  
  public boolean equals(final Object node) {
    // Equal only when both resolve to the same Experiment instance. Two detached nodes (null
    // experiments) are also equal.
    if (((node instanceof ExperimentCalculationParametersNode) && ((ExperimentCalculationParametersNode) node).getExperiment() == this.getExperiment()))
    {
      return true;
    }
    return false;
  }
  
  public int hashCode() {
    // Requires an attached parent with an experiment; otherwise getExperiment is null and this
    // throws NullPointerException.
    return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
  }
  
  /**
   * Override to force specific parent type.
   * {@inheritDoc}
   */
  @Override
  public final ExperimentSettingsNode getParent() {
    return (ExperimentSettingsNode) super.getParent();
  }
  
  /**
   * Current experiment.
   * {@inheritDoc}
   */
  @Override
  public final Experiment getExperiment() {
    // Null when the node is detached, so callers of this method must allow for null.
    return ((this.getParent() != null) ? this.getParent().getExperiment() : null);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getIconUrl() {
    return TreeImageKeys.EXPERIMENT_CALCULATION_PARAMETERS;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getText() {
    return ExperimentCalculationParametersNode.NODE_TITLE;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public LeafNodeEditorInput<Experiment> getEditorInput() {
    // The input carries this node's runtime class and the experiment at the time of the call,
    // which may be null.
    return new ExperimentCalculationParametersNode.LocalEditorInput(this.getClass(), this.getExperiment());
  }
  
  @SuppressWarnings("all")
  private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {
    public LocalEditorInput(final Class<? extends LeafNode> nodeType, final Experiment entity) {
      super(nodeType, entity);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getText() {
      // The editor title shares the node title constant, so the two always match.
      return ExperimentCalculationParametersNode.NODE_TITLE;
    }
  }
}
