/*
 * A leaf titled "Conclusions" placed directly under an ExperimentNode. It looks up the experiment
 * through that parent on each call and passes it, with its own class, to an editor input. Equality
 * and hash follow the identity of that experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

@SuppressWarnings("all")
public class ExperimentConclusionsNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
  private final static String NODE_TITLE = "Conclusions";
  
  public ExperimentConclusionsNode(final ExperimentNode parent) {
    super(parent);
  }
  
  public boolean equals(final Object node) {
    // Uses == on the Experiment, so only nodes for the very same instance are equal. Detached
    // nodes, with null experiments, are equal too.
    if (((node instanceof ExperimentConclusionsNode) && ((ExperimentConclusionsNode) node).getExperiment() == this.getExperiment())) {
      return true;
    }
    return false;
  }
  
  public int hashCode() {
    // Throws NullPointerException if no parent with an experiment is attached.
    return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
  }
  
  /**
   * Override to force specific parent type.
   * {@inheritDoc}
   */
  @Override
  public final ExperimentNode getParent() {
    return (ExperimentNode) super.getParent();
  }
  
  /**
   * Current experiment.
   * {@inheritDoc}
   */
  @Override
  public final Experiment getExperiment() {
    // Null when there is no parent.
    return ((this.getParent() != null) ? this.getParent().getExperiment() : null);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getIconUrl() {
    return TreeImageKeys.EXPERIMENT_CONCLUSIONS;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getText() {
    return ExperimentConclusionsNode.NODE_TITLE;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public LeafNodeEditorInput<Experiment> getEditorInput() {
    // Built fresh on each call. The experiment may be null if the node is detached.
    return new ExperimentConclusionsNode.LocalEditorInput(this.getClass(), this.getExperiment());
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
      // Keeps the editor title identical to the tree label.
      return ExperimentConclusionsNode.NODE_TITLE;
    }
  }
}
