/*
 * Keeps a StatisticsNode in step with its experiment by adding the base class's content listener
 * to the experiment's statisticsResults, and removing that same listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractParentNodeController;

public class StatisticsNodeController extends AbstractParentNodeController<StatisticsNode> {

    @Override
    protected void addNodeListeners() {
        getNode().getExperiment().statisticsResults.addListener(getNodeContentListener());
    }

    @Override
    protected void removeNodeListeners() {
        getNode().getExperiment().statisticsResults.removeListener(getNodeContentListener());
    }

}
