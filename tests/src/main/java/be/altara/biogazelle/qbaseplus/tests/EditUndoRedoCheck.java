package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.RunEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.List;

/**
 * H4: a sample set on a well in the run editor of the demo "quick guide" (as its well-properties
 * combo does) is undone and redone by the Undo and Redo commands, then undone again.
 */
public final class EditUndoRedoCheck implements Runnable {

    @Override
    public void run() {
        try {
            ExplorerSupport.explorer();
            RunNode runNode = Workbench.ui(() -> (RunNode) ((ParentNode<?>) ExplorerSupport.node("Demo project",
                    "Experiments", "quick guide", "Runs")).getChildren().get(0));
            ExplorerSupport.select(runNode);
            ExplorerSupport.run("be.altara.biogazelle.qbaseplus.eclipse.ui.commands.openNode");
            ExplorerSupport.until(() -> Workbench.ui(() -> ExplorerSupport.page().getActiveEditor() instanceof RunEditor),
                    "the run editor");
            RunEditor editor = Workbench.ui(() -> (RunEditor) ExplorerSupport.page().getActiveEditor());
            Well well = Workbench.ui(() -> {
                for (Well each : runNode.getRun().wells) {
                    if (each.getSample() != null) {
                        return each;
                    }
                }
                return null;
            });
            Sample before = well.getSample();
            Sample other = Workbench.ui(() -> {
                for (Sample sample : before.experiment.getOne().samples.get()) {
                    if (sample != before) {
                        return sample;
                    }
                }
                return null;
            });
            Check.that(Workbench.ui(() -> WellUtils.setSamples(List.of(well), other, editor.getUndoContext())), "the sample is set");
            Check.equal(other, well.getSample(), "the well's sample after the edit");

            ExplorerSupport.run("org.eclipse.ui.edit.undo");
            Check.equal(before, well.getSample(), "the well's sample after Undo");
            ExplorerSupport.run("org.eclipse.ui.edit.redo");
            Check.equal(other, well.getSample(), "the well's sample after Redo");
            ExplorerSupport.run("org.eclipse.ui.edit.undo");
            Check.equal(before, well.getSample(), "the well's sample after Undo again");
            ExplorerSupport.jobs();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }
}
