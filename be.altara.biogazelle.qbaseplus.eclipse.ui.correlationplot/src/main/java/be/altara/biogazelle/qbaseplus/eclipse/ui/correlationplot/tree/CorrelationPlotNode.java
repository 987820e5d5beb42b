/*
 * Tree leaf for one experiment's correlation plot. Loading the class registers it with the editor
 * mapper, so it opens in the correlation plot editor. The node holds no data of its own and reads
 * its experiment from its parent; that experiment drives equality, hashing and the editor input.
 * Its title, icon and licence check feed the tree view.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.CorrelationPlotPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.editors.CorrelationPlotEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractEntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderParentNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import org.eclipse.swt.graphics.Image;

public class CorrelationPlotNode extends AbstractEntityNode<Experiment> implements ExperimentProviderNode, LeafNode {
  private static final String ICON_CORRELATION_PLOT = "icons/full/etool16/correlationPlot.gif";
  private static final String NODE_TITLE = "Correlation plot";

  /**
   * Static registration
   */
  static {
    // Runs once when the class is initialized, linking this node type to the editor's id; the
    // mapping does not exist before then.
    EditorClassMapper.registerMapping(CorrelationPlotNode.class, CorrelationPlotEditor.EDITOR_ID);
  }

  // ------------------------------------------------- Constructor

  public CorrelationPlotNode(ExperimentProviderParentNode parent) {
    super(parent);
  }

  // ------------------------------------------------- Parent

  @Override
  public final ExperimentProviderParentNode getParent() {
    return (ExperimentProviderParentNode) super.getParent();
  }

  // ------------------------------------------------- Equals

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof CorrelationPlotNode) {
      CorrelationPlotNode n = (CorrelationPlotNode) obj;
      // Compares experiments by identity, so two plot nodes whose parents share the same
      // experiment object are equal.
      return (n.getExperiment() == getExperiment());
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Adding the class name hash keeps a node of another type over the same experiment from
    // sharing this hash by default.
    return getExperiment().hashCode() + getClass().getName().hashCode();
  }

  // ------------------------------------------------- Experiment

  public final Experiment getExperiment() {
    // Null for a node without a parent.
    return getParent() != null ? getParent().getExperiment() : null;
  }

  // ------------------------------------------------- Actions

  @Override
  public boolean hasLicense() {
    // Usable only when the base check passes and the multi-target action is allowed.
    if (super.hasLicense() && Constraints.actionAllowed(LicensedAction.OPEN_MULTITARGET)) {
      return true;
    }
    return false;
  }

  // ------------------------------------------------- Icon

  public final Image getIcon() {
    return CorrelationPlotPlugin.getDefault().getIconImage(getIconUrl());
  }

  public final String getIconUrl() {
    return ICON_CORRELATION_PLOT;
  }

  // ------------------------------------------------- Text

  public final String getText() {
    return NODE_TITLE;
  }

  // ------------------------------------------------- LeafNode

  @Override
  public LeafNodeEditorInput<Experiment> getEditorInput() {
    // Each call builds a new input that carries this node's class and current experiment.
    return new LocalEditorInput(getClass(), getExperiment());
  }

  private static class LocalEditorInput extends LeafNodeEditorInput<Experiment> {

    /**
     * Constructor
     */
    public LocalEditorInput(Class<? extends LeafNode> nodeClass, Experiment data) {
      super((Class) nodeClass, data);
    }

    protected String getText() {
      return NODE_TITLE;
    }

  }
}
