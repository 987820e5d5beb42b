/*
 * Tree leaf for one StatisticsResult, placed under a StatisticsNode. It takes its label live from
 * the result's name, and its controller refreshes the label when that name changes. It opens in
 * the statistics result editor, whose id the static block registers for this class. Two nodes are
 * equal when they hold the same result object. Opening needs both the base licence and
 * OPEN_STATISTICS_RESULT. clearData drops the result reference, after which getStatisticsResult
 * returns null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.EditorClassMapper;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.LeafNodeEditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers.HasNodeController;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.StatisticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AbstractEntityNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DataModelNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DeleteableNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RenameableNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeController;

import org.eclipse.swt.graphics.Image;

public class StatisticsResultNode extends AbstractEntityNode<StatisticsResult> implements
        ExperimentProviderNode, LeafNode, HasNodeController<StatisticsResultNode>, DeleteableNode,
        RenameableNode, DataModelNode<StatisticsResult> {

    static {
        // Runs once, when the class is first initialised, so the editor mapping exists before any
        // node of this class is used.
        EditorClassMapper.registerMapping(
                StatisticsResultNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.statisticsResultEditor");
    }

    public StatisticsResultNode(StatisticsResult statRes, StatisticsNode parent) {
        super(parent);
        // The assert only checks when assertions are enabled; otherwise a null result is stored as
        // given.
        assert statRes != null;
        this.statisticsResult = statRes;
    }

    public boolean canRename() {
        return true;
    }

    // ------------------
    // Equals
    // ------------------

    @Override
    public boolean equals(Object other) {
        // Compares results with ==, so nodes are equal only when they share the same result
        // object, whatever their parents.
        if (other instanceof StatisticsResultNode
                && ((StatisticsResultNode) other).getStatisticsResult() == getStatisticsResult()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal nodes share one result object and so hash alike. Adding the class name hash
        // separates these hashes from those of other node types for the same object.
        return getStatisticsResult().hashCode() + getClass().getName().hashCode();
    }

    // ------------------
    // Parent
    // ------------------

    @Override
    public final StatisticsNode getParent() {
        return (StatisticsNode) super.getParent();
    }

    // ------------------
    // Data
    // ------------------

    private StatisticsResult statisticsResult;
    
    public final StatisticsResult getStatisticsResult() {
        return this.statisticsResult;
    }

    // ------------------
    // Licensed
    // ------------------

    @Override
    public boolean hasLicense() {
        // Both the base licence check and the OPEN_STATISTICS_RESULT action must allow it.
        if (super.hasLicense() && Constraints.actionAllowed(LicensedAction.OPEN_STATISTICS_RESULT)) {
            return true;
        }
        return false;
    }

    // ------------------
    // Icon
    // ------------------

    private static final String ICON_STATISTICS_RESULT = "icons/full/etool16/statResult.gif"; //$NON-NLS-1$

    @Override
    public final Image getIcon() {
        return StatisticsPlugin.getDefault().getIconImage(getIconUrl());
    }

    @Override
    public final String getIconUrl() {
        return ICON_STATISTICS_RESULT;
    }
    
    

    // ------------------
    // Text
    // ------------------

    @Override
    public final String getText() {
        // Read on each call rather than cached, so a refresh after a name change shows the new
        // name.
        return this.getStatisticsResult().name.get();
    }

    // ------------------
    // Experiment
    // ------------------

    public Experiment getExperiment() {
        // Returns null when the node has no parent, instead of failing.
        return getParent() != null ? getParent().getExperiment() : null;
    }

    // ------------------
    // Node Controller
    // ------------------

    public NodeController<StatisticsResultNode> createNodeController() {
        return new StatisticsResultNodeController();
    }

    // ------------------
    // Clear data
    // ------------------

    @Override
    public void clearData() {
        super.clearData();
        // The base clear runs first, then the node lets go of its result.
        this.statisticsResult = null;
    }

    // ------------------
    // DataModelNode
    // ------------------

    @Override
    public StatisticsResult getDataModel() {
        return getStatisticsResult();
    }

    // ------------------
    // Editor
    // ------------------

    @Override
    public LeafNodeEditorInput<StatisticsResult> getEditorInput() {
        // The input carries this node's runtime class along with its result.
        return new LocalEditorInput(getClass(), getStatisticsResult());
    }

    /**
     * Local editor input.
     */
    private static class LocalEditorInput extends LeafNodeEditorInput<StatisticsResult> {

        /**
         * Constructor.
         * 
         * @param nodeClass
         *            The node class
         * @param statisticsResult
         *            The statistics result
         */
        public LocalEditorInput(Class<? extends LeafNode> nodeClass, StatisticsResult statisticsResult) {
            super(nodeClass, statisticsResult);
        }

        @Override
        protected String getText() {
            // The editor input's text is the result's current name.
            return getDataModel().name.get();
        }
    }
}
