/*
 * A leaf titled "Quality control settings" under the experiment settings node. It reads its
 * experiment from that parent on each call and wraps it, with its own class, in an editor input
 * for opening in an editor. Equality and hash follow the experiment's identity.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

@SuppressWarnings("all")
public class ExperimentQualityControlSettingsNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
  private final static String NODE_TITLE = "Quality control settings";
  
  public ExperimentQualityControlSettingsNode(final ExperimentSettingsNode parent) {
    super(parent);
  }
  
  public boolean equals(final Object node) {
    // Only nodes bound to the same Experiment instance (==) are equal. Detached nodes with null
    // experiments also count as equal.
    if (((node instanceof ExperimentQualityControlSettingsNode) && ((ExperimentQualityControlSettingsNode) node).getExperiment() == this.getExperiment())) {
      return true;
    }
    return false;
  }
  
  public int hashCode() {
    // Throws NullPointerException unless attached to a parent with an experiment.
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
    // Null while there is no parent.
    return ((this.getParent() != null) ? this.getParent().getExperiment() : null);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getIconUrl() {
    return TreeImageKeys.EXPERIMENT_QUALITY_CONTROL_SETTINGS;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getText() {
    return ExperimentQualityControlSettingsNode.NODE_TITLE;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public LeafNodeEditorInput<Experiment> getEditorInput() {
    // Created on each call from the current experiment, which may be null.
    return new ExperimentQualityControlSettingsNode.LocalEditorInput(this.getClass(), this.getExperiment());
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
      // Shares the node title constant, so the editor and tree labels match.
      return ExperimentQualityControlSettingsNode.NODE_TITLE;
    }
  }
}
