/*
 * A leaf titled "Experiment properties" that accepts any ExperimentProviderParentNode as parent
 * and takes its experiment from it. It builds an editor input from its class and that experiment.
 * Equality and hash follow the experiment's identity.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

@SuppressWarnings("all")
public class ExperimentPropertiesNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
  private final static String NODE_TITLE = "Experiment properties";
  
  public ExperimentPropertiesNode(final ExperimentProviderParentNode parent) {
    super(parent);
  }
  
  /**
   * Override to force specific parent type.
   * {@inheritDoc}
   */
  @Override
  public final ExperimentProviderParentNode getParent() {
    // Safe because the constructor accepts only an ExperimentProviderParentNode.
    return (ExperimentProviderParentNode) super.getParent();
  }
  
  public boolean equals(final Object node) {
    // Equal when both resolve to the same Experiment instance. Two detached nodes are equal as
    // well.
    if (((node instanceof ExperimentPropertiesNode) && ((ExperimentPropertiesNode) node).getExperiment() == this.getExperiment())) {
      return true;
    }
    return false;
  }
  
  public int hashCode() {
    // Requires a parent that supplies a non-null experiment, or this throws NullPointerException.
    return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
  }
  
  /**
   * Current experiment.
   * {@inheritDoc}
   */
  @Override
  public final Experiment getExperiment() {
    // Null when detached.
    return ((this.getParent() != null) ? this.getParent().getExperiment() : null);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getIconUrl() {
    return TreeImageKeys.EXPERIMENT_PROPERTIES;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getText() {
    return ExperimentPropertiesNode.NODE_TITLE;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public LeafNodeEditorInput<Experiment> getEditorInput() {
    // The experiment is read at the time of the call and may be null.
    return new ExperimentPropertiesNode.LocalEditorInput(this.getClass(), this.getExperiment());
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
      return ExperimentPropertiesNode.NODE_TITLE;
    }
  }
}
