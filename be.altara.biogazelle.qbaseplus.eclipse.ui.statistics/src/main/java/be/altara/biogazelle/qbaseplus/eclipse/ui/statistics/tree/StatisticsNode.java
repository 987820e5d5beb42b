/*
 * Tree node labelled "Statistics" under an analysis node that mirrors its experiment's statistics
 * results as StatisticsResultNode children. It also has a fixed StatWizardNode child. The base
 * class keeps children in step through four hooks: getDataModels gives the current results,
 * getDataModelNodes the existing result nodes, findNode matches a result to a node, and createNode
 * adds one. Its controller listens to the experiment's result collection, so changes there reach
 * this node.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers.HasNodeController;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.StatisticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.comparator.StatisticsResultNodeComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractDynamicContentParentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AnalysisNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderParentNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Statistics node.
 */
public class StatisticsNode extends
        AbstractDynamicContentParentNode<StatisticsResult, StatisticsResultNode> implements
        ExperimentProviderParentNode, HasNodeController<StatisticsNode> {
    /**
     * Constructor
     * 
     * @param parent
     *            The parent node (AnalysisNode)
     */
    public StatisticsNode(ExperimentProviderParentNode parent) {
        // getParent and getExperiment cast the parent to AnalysisNode, so these need an
        // AnalysisNode parent, as StatisticsNodeFactory supplies.
        super(parent);
    }

    @Override
    protected final void initialize() {
        // The wizard node is not a StatisticsResultNode, so getStatisticsResultNodes filters it
        // out and the data-sync hooks never see it.
        new StatWizardNode(this);
    }

    /**
     * @return Returns the children statistics results nodes
     */
    private StatisticsResultNode[] getStatisticsResultNodes() {
        // Children are filtered by type, so only result nodes are returned, in child order.
        List<Node> nes = getChildren();
        List<StatisticsResultNode> result = new ArrayList<StatisticsResultNode>();
        for (Iterator<Node> it = nes.iterator(); it.hasNext();) {
            Node n = it.next();
            if (n instanceof StatisticsResultNode) {
                result.add((StatisticsResultNode) n);
            }
        }
        return (StatisticsResultNode[]) result.toArray(new StatisticsResultNode[result.size()]);
    }

    @Override
    public final AnalysisNode getParent() {
        return (AnalysisNode) super.getParent();
    }

    // ------------------
    // Comparator
    // ------------------

    @Override
    protected Comparator<StatisticsResultNode> getComparator() {
        // A new comparator is returned on each call; it orders the result nodes.
        return new StatisticsResultNodeComparator<StatisticsResultNode>();
    }

    // ------------------
    // Experiment Node
    // ------------------

    public final Experiment getExperiment() {
        // Relies on the parent being an AnalysisNode, through the cast in getParent.
        return getParent().getExperiment();
    }

    // ------------------
    // Image level 1 node
    // ------------------

    private static final String ICON_STATISTICS = "icons/full/etool16/statistics.gif";

    @Override
    public final Image getIcon() {
        return StatisticsPlugin.getDefault().getIconImage(getIconUrl());
    }

    @Override
    public final String getIconUrl() {
        return ICON_STATISTICS;
    }

    // ------------------
    // Text level 1 node
    // ------------------

    @Override
    public final String getText() {
        return "Statistics";
    }

    // ------------------
    // Is empty
    // ------------------

    @Override
    public boolean isEmpty() {
        // Always reports content, even when the experiment has no results, which matches the
        // wizard child always being present.
        return false;
    }

    // ------------------
    // HasNodeController
    // ------------------

    public NodeController<StatisticsNode> createNodeController() {
        return new StatisticsNodeController();
    }

    // ------------------
    // Data
    // ------------------

    @Override
    protected StatisticsResultNode[] getDataModelNodes() {
        return getStatisticsResultNodes();
    }

    @Override
    protected List<StatisticsResult> getDataModels() {
        // A new list is built from the experiment's current results on each call.
        return new ArrayList<StatisticsResult>(getExperiment().statisticsResults.get());
    }

    @Override
    protected StatisticsResultNode findNode(StatisticsResult data) {
        // Searches the subtree below this node recursively and matches by the result's equals.
        return StatisticsUtils.findStatisticsResultNode(this, data);
    }

    @Override
    protected void createNode(StatisticsResult data) {
        // Constructing the node with this node as parent is all that is done here; the new node is
        // not kept.
        new StatisticsResultNode(data, this);
    }
}
