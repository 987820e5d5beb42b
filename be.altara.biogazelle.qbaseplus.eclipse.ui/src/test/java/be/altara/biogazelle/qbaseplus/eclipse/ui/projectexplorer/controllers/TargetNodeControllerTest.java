/*
 * Checks that a TargetNodeController reports a label change for its node when the target's type
 * changes, and reports nothing once it has been given a null node. A listener records the node of
 * each label event and ignores content and position events. The test counts the recorded nodes
 * before and after the controller lets go of the node.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.TargetUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerEvent;
import be.altara.eclipse.ui.treeviewer.nodecontroller.NodeControllerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The project explorer redraws a target node (its icon) when the target changes type, and stops
 * following the target once the controller lets go of the node.
 */
class TargetNodeControllerTest {

    @Test
    void labelFollowsTargetTypeUntilNodeIsReleased() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Target target = new Target("T", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addTargetsOfInterest(experiment, target);
        TargetNode node = new TargetNode(target, null);
        final List<Object> labelChanges = new ArrayList<Object>();
        TargetNodeController controller = new TargetNodeController();
        controller.addListener(new NodeControllerListener() {
            public void nodeLabelChanged(NodeControllerEvent event) {
                labelChanges.add(event.getNode());
            }

            public void nodeContentChanged(NodeControllerEvent event) {
            }

            public void nodePositionChanged(NodeControllerEvent event) {
            }
        });
        // The listener is added before the node is set, so the first event can already be
        // recorded.
        controller.setNode(node);

        TargetUtils.setTargetType(TargetType.REFERENCE_TARGET, target);
        // Exactly one label event for the single type change, carrying the node itself.
        assertEquals(List.of(node), labelChanges);

        // Null detaches the controller; the type change that follows must add no event, so the
        // count stays at one.
        controller.setNode(null);
        TargetUtils.setTargetType(TargetType.TARGET_OF_INTEREST, target);
        assertEquals(1, labelChanges.size());
    }
}
