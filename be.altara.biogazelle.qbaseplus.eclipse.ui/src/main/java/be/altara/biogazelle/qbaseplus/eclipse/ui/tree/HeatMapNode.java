/*
 * A leaf titled "Heat map" under an AnalysisNode. It reads its experiment from that parent on each
 * call and wraps it in an editor input together with its own class. It does not implement
 * ExperimentProviderNode, so its getExperiment overrides nothing. Equality and hash follow the
 * experiment's identity.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

@SuppressWarnings("all")
public class HeatMapNode extends AbstractEntityNode<Experiment> implements LeafNode {
  private final static String NODE_TITLE = "Heat map";
  
  public HeatMapNode(final AnalysisNode parent) {
    super(parent);
  }
  
  /**
   * Override to force specific parent type.
   * {@inheritDoc}
   */
  @Override
  public final AnalysisNode getParent() {
    // Safe because the constructor accepts only an AnalysisNode.
    return (AnalysisNode) super.getParent();
  }
  
  public boolean equals(final Object node) {
    // Equal only for the same Experiment instance (==). Two detached nodes are also equal.
    if (((node instanceof HeatMapNode) && ((HeatMapNode) node).getExperiment() == this.getExperiment()))
    {
      return true;
    }
    return false;
  }
  
  public int hashCode() {
    // Throws NullPointerException unless the parent supplies an experiment.
    return this.getExperiment().hashCode() + this.getClass().getName().hashCode();
  }
  
  /**
   * Current experiment.
   */
  public final Experiment getExperiment() {
    // Null when no parent is set.
    return ((this.getParent() != null) ? this.getParent().getExperiment() : null);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getIconUrl() {
    return TreeImageKeys.HEAT_MAP;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final String getText() {
    return HeatMapNode.NODE_TITLE;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public LeafNodeEditorInput<Experiment> getEditorInput() {
    // Built on each call; the experiment may be null.
    return new HeatMapNode.LocalEditorInput(this.getClass(), this.getExperiment());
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
      // Shares the node title constant with the tree label.
      return HeatMapNode.NODE_TITLE;
    }
  }
}
