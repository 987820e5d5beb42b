/*
 * Drives two undo/redo sequences in the demo quick guide experiment. First it opens the first run
 * in its run editor, takes the first well holding a sample and some other sample of the same
 * experiment, and sets that sample with WellUtils.setSamples under the editor's undo context. It
 * then runs Undo, Redo and Undo, checking the well's sample after each step. After the editors are
 * closed, replicatesInclude opens the replicates editor, shows all wells and toggles well D4's
 * Include cell with simulated mouse events. It checks the well's manual exclusion flag after two
 * clicks, an Undo and a Redo.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.ReplicatesControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.RunEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * H4: a sample set on a well in the run editor of the demo "quick guide" (as its well-properties
 * combo does) is undone and redone by the Undo and Redo commands, then undone again. C12: in the replicates editor
 * (well selection "all"), a click on the Include cell of well D4 of "CDKN1A - control 1" excludes it, a second click
 * includes it, Undo excludes it again and Redo includes it; the program keeps running throughout.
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
            // Returns null when no well of the run has a sample. In that case the getSample call
            // below throws, and the catch turns the exception into a failed check.
            Well well = Workbench.ui(() -> {
                for (Well each : runNode.getRun().wells) {
                    if (each.getSample() != null) {
                        return each;
                    }
                }
                return null;
            });
            Sample before = well.getSample();
            // Takes any sample of the experiment other than the current one, compared by identity,
            // so that setting it is a visible change. With only one sample in the experiment this
            // is null.
            Sample other = Workbench.ui(() -> {
                for (Sample sample : before.experiment.getOne().samples.get()) {
                    if (sample != before) {
                        return sample;
                    }
                }
                return null;
            });
            // The editor's undo context ties the change to that editor, so the workbench Undo and
            // Redo commands, run while the run editor is active, act on it.
            Check.that(Workbench.ui(() -> WellUtils.setSamples(List.of(well), other, editor.getUndoContext())), "the sample is set");
            Check.equal(other, well.getSample(), "the well's sample after the edit");

            ExplorerSupport.run("org.eclipse.ui.edit.undo");
            Check.equal(before, well.getSample(), "the well's sample after Undo");
            ExplorerSupport.run("org.eclipse.ui.edit.redo");
            Check.equal(other, well.getSample(), "the well's sample after Redo");
            // This final Undo leaves the well with the sample it started with.
            ExplorerSupport.run("org.eclipse.ui.edit.undo");
            Check.equal(before, well.getSample(), "the well's sample after Undo again");
            ExplorerSupport.jobs();
            ExplorerSupport.closeEditors();
            replicatesInclude();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }

    private void replicatesInclude() throws Exception {
        ExplorerSupport.select(ExplorerSupport.node("Demo project", "Experiments", "quick guide", "Quality control", "Replicates"));
        ExplorerSupport.run("be.altara.biogazelle.qbaseplus.eclipse.ui.commands.openNode");
        ExplorerSupport.until(() -> Workbench.ui(() -> ExplorerSupport.page().getActiveEditor() instanceof ReplicatesControlEditor),
                "the replicates editor");
        Control control = AnalysisSupport.control(Workbench.ui(() -> ExplorerSupport.page().getActiveEditor()));
        Tree tree = Workbench.ui(() -> {
            // setSelection alone sends no event in SWT. The Selection notification makes the
            // editor react as it would to a user's click on the "all" button.
            Button all = WizardDialogs.all(control, Button.class).stream().filter(b -> "all".equals(b.getText())).findFirst().get();
            all.setSelection(true);
            all.notifyListeners(SWT.Selection, null);
            return WizardDialogs.all(control, Tree.class).get(0);
        });
        // More than 30 top-level items is the sign that the tree now lists the combinations of all
        // wells.
        ExplorerSupport.until(() -> Workbench.ui(() -> tree.getItemCount() > 30), "the combinations of all wells");
        Check.equal("D4", Workbench.ui(() -> d4(tree).getText()), "the first well of CDKN1A - control 1");
        // The Well is read from the item's data, so the exclusion flag is checked on the model
        // rather than on the widget.
        Well well = Workbench.ui(() -> (Well) d4(tree).getData());
        // The first click sets manual exclusion to TRUE and the second sets it back to FALSE. Undo
        // then reverts the last click (TRUE again) and Redo reapplies it (FALSE).
        click(tree);
        Check.equal(Boolean.TRUE, Workbench.ui(() -> WellUtils.getManualExcluded(well)), "D4 excluded by the Include cell");
        click(tree);
        Check.equal(Boolean.FALSE, Workbench.ui(() -> WellUtils.getManualExcluded(well)), "D4 included by a second click");
        ExplorerSupport.run("org.eclipse.ui.edit.undo");
        ExplorerSupport.jobs();
        Check.equal(Boolean.TRUE, Workbench.ui(() -> WellUtils.getManualExcluded(well)), "D4 after Undo");
        ExplorerSupport.run("org.eclipse.ui.edit.redo");
        ExplorerSupport.jobs();
        Check.equal(Boolean.FALSE, Workbench.ui(() -> WellUtils.getManualExcluded(well)), "D4 after Redo");
    }

    /** Well D4: the first well of "CDKN1A - control 1", expanded as a click on its expander does. */
    private static TreeItem d4(Tree tree) {
        // The Expand notification, with the group as its item, lets any Expand listener create the
        // group's children before setExpanded and getItem(0) read the first child. Returns null
        // when no group carries that text.
        for (TreeItem group : tree.getItems()) {
            if ("CDKN1A - control 1".equals(group.getText())) {
                Event event = new Event();
                event.item = group;
                tree.notifyListeners(SWT.Expand, event);
                group.setExpanded(true);
                return group.getItem(0);
            }
        }
        return null;
    }

    /** Clicks the Include cell (the second column) of D4 with the left mouse button, which selects its row first. */
    private static void click(Tree tree) throws InterruptedException {
        // Shows and selects the row, then sends MouseDown and MouseUp with button 1 at the centre
        // of column 1's bounds. For example, a cell at x 120, width 60, y 40, height 20 gets the
        // point (150, 50).
        Workbench.ui(() -> {
            TreeItem item = d4(tree);
            tree.showItem(item);
            tree.setSelection(item);
            Rectangle cell = item.getBounds(1);
            for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
                Event event = new Event();
                event.button = 1;
                event.x = cell.x + cell.width / 2;
                event.y = cell.y + cell.height / 2;
                tree.notifyListeners(type, event);
            }
            return null;
        });
        // Runs after the UI call, so the checks that follow a click read the state only after
        // ExplorerSupport.jobs() has returned.
        ExplorerSupport.jobs();
    }
}
