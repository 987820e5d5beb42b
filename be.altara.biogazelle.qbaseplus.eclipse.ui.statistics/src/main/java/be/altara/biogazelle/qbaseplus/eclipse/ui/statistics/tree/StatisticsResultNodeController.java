/*
 * Refreshes a StatisticsResultNode's label when its result's name changes, adding and removing the
 * same label listener on that name property.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.nodecontroller.AbstractNodeController;

public final class StatisticsResultNodeController extends AbstractNodeController<StatisticsResultNode> {

    @Override
    protected void addNodeListeners() {
        getNode().getStatisticsResult().name.addListener(getNodeLabelListener());
    }

    @Override
    protected void removeNodeListeners() {
        getNode().getStatisticsResult().name.removeListener(getNodeLabelListener());
    }

}
