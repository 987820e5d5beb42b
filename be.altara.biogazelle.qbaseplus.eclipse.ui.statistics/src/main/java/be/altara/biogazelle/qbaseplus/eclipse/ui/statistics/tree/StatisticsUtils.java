package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorHandler;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerView;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.KernelNode;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.Iterator;

/**
 * Static helpers that locate statistics result nodes in the project explorer tree.
 */
public class StatisticsUtils {
    /**
     * Open the statistics result in an editor.
     * 
     * @param statisticsResult
     *            The statistics result.
     * @param select
     *            Select the statistics result in the project explorer
     */
    public static final void openStatisticsResult(StatisticsResult statisticsResult, boolean select) {
        assert statisticsResult != null;
        StatisticsResultNode node = getStatisticsResultNodeFromStatisticsResult(statisticsResult);
        // When the explorer view is closed or the result has no node, nothing opens and no error
        // is raised.
        if (node != null) {
            EditorHandler.openEntityNodeEditor(node);
            if (select) {
                // Selection happens after the editor has been opened.
                ProjectExplorerUtils.selectNode(node, true);
            }
        }
    }

    /**
     * Find a statistics result node from a statistics result.
     * 
     * @param statisticsResult
     *            The statistics result
     * @return The statistics result node
     */
    public static final StatisticsResultNode getStatisticsResultNodeFromStatisticsResult(
            StatisticsResult statisticsResult) {

        assert statisticsResult != null;

        // Find the kernel node (if present)
        ProjectExplorerView view = ProjectExplorerUtils.getProjectExplorerView();
        // Returns null when the explorer view or its kernel node is absent.
        if (view != null) {
            KernelNode kernelNode = view.getKernelNode();
            if (kernelNode != null) {
                // Find the statistics result node
                StatisticsResultNode node = findStatisticsResultNode(kernelNode, statisticsResult);
                return node;
            }
        }
        return null;
    }

    /**
     * Find a statistics result node in a parent node.
     * 
     * @param parentNode
     *            The parent node
     * @param statisticsResult
     *            The statistics result
     * @return The statistics result node
     */
    public static final StatisticsResultNode findStatisticsResultNode(ParentNode parentNode,
            StatisticsResult statisticsResult) {

        assert parentNode != null;
        assert statisticsResult != null;

        StatisticsResultNode node = null;

        // Depth-first search in child order where the first match wins. Result nodes are tested
        // before the ParentNode branch, so the search does not descend into them.
        Iterator<Node> it = parentNode.getChildren().iterator();
        // Stops as soon as a recursive call has returned a match.
        while (node == null && it.hasNext()) {
            Node child = it.next();
            if (child instanceof StatisticsResultNode
                    && ((StatisticsResultNode) child).getStatisticsResult().equals(statisticsResult)) {
                node = (StatisticsResultNode) child;
            } else if (child instanceof ParentNode) {
                node = findStatisticsResultNode((ParentNode) child, statisticsResult);
            }
        }
        return node;

    }
}
