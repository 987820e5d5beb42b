package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetNodeComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * AbstractRefTOITargetsNode.
 * 
 * @see TargetsNode
 * @see ExperimentProviderParentNode
 * @see AbstractDynamicContentParentNode
 */
public abstract class AbstractRefTOITargetsNode extends AbstractDynamicContentParentNode<Target, TargetNode> implements ExperimentProviderParentNode {

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            The parent node.
	 */
	public AbstractRefTOITargetsNode(TargetsNode parent) {
		// Construction runs the empty initialize and then populate, so getTargets is called before
		// a subclass constructor body runs.
		super(parent);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initialize() {}

	/**
	 * Gets the targets of the reference parent.
	 * 
	 * @return A {@link Collection} of {@link Target}s
	 */
	protected abstract Collection<Target> getTargets();

	/**
	 * Gets the nodes representing the targets.
	 * 
	 * @return The target nodes.
	 */
	private TargetNode[] getTargetNodes() {
		// Every child is cast to TargetNode; any other node type linked here throws
		// ClassCastException.
		int i = 0;
		List<Node> childs = getChildren();
		TargetNode[] result = new TargetNode[childs.size()];
		for(Node child : childs) {
			result[i++] = (TargetNode) child;
		}
		
		return result;
	}

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final TargetsNode getParent() {
		// The constructor only accepts a TargetsNode parent.
		return (TargetsNode) super.getParent();
	}	
	
	/**************************************************************************
	 * ExperimentProviderParentNode implementation
	 *************************************************************************/
	
	/**
	 * @return as @see ExperimentProviderNode.getExperiment
	 */
	@Override
	public final Experiment getExperiment() {
		// Null once the node is detached from its parent.
		return (getParent() != null) ? getParent().getExperiment() : null;
	}
	
	/**************************************************************************
	 * Node implementation
	 *************************************************************************/		
	/**
	 * {@inheritDoc}
	 */
	public final boolean isEmpty() {
		return getChildren().isEmpty();
	}	
	
	/**************************************************************************
	 * Lifecycle support methods
	 *************************************************************************/	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final TargetNode[] getDataModelNodes() {
		return getTargetNodes();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final List<Target> getDataModels() {
		// Copied into a list so populate can test membership with equals, whatever collection
		// getTargets returns.
		return new ArrayList<Target>(getTargets());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final TargetNode findNode(Target newDataModel) {
		return NodeUtils.findTargetNode(this, newDataModel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void createNode(Target newDataModel) {
		// The instance is not kept; populate relies on the TargetNode constructor linking it into
		// this node's children.
		new TargetNode(newDataModel, this);
	}
	
	/**************************************************************************
	 * AbstractParentNode implementation
	 *************************************************************************/		

	/**
	 * Gets the {@link TargetNodeComparator} that will be used to sort the children.
	 * 
	 * @return The {@link TargetNodeComparator} that will be used to sort the 
	 * 				children.
	 */
	@Override
	protected Comparator<TargetNode> getComparator() {
		// Targets are ordered by TargetNodeComparator instead of the default NodeComparator.
		return new TargetNodeComparator<TargetNode>();
	}	
}
