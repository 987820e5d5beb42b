/*
 * Opens the sample-properties editor of an analysis node, ticks the check box that adds the
 * default columns, and then edits its Grid only through the Edit > Copy and Edit > Paste commands.
 * The grid field is assigned once the editor is open and is read by every helper, so column(),
 * row(), text() and select() work only after that assignment. Cells are addressed as Points with x
 * the column and y the row, both found by header text and sample name. After each paste the check
 * compares grid text, the model's sample value and the cell's background, and it closes all
 * editors even on failure.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;

/**
 * D5: the sample properties node of "statistics on quick guide" stays closed unlicensed; in its editor Edit > Copy
 * and Edit > Paste of grid cells change the samples, and text pasted into a numeric column shows an error cell.
 */
public final class GridSamplePropertiesCheck implements Runnable {

    /**
     * Null until run() finds the editor's first Grid; every helper reads it inside Workbench.ui.
     */
    private Grid grid;

    @Override
    public void run() {
        try {
            EntityNode<?> node = (EntityNode<?>) AnalysisSupport.node("statistics on quick guide", "Annotations", "Sample properties");
            IEditorPart editor = AnalysisSupport.openBehindLicence(node,
                    "be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor");
            // the user ticks the check box that shows the default columns (quantities, factors, type) too
            Workbench.ui(() -> {
                // The first Button with the SWT.CHECK style under the editor is taken as the "show
                // default columns" box.
                org.eclipse.swt.widgets.Button show = check(AnalysisSupport.control(editor));
                show.setSelection(true);
                // setSelection alone sends no Selection event in SWT, so listeners are notified
                // explicitly for the editor to react as to a click.
                show.notifyListeners(SWT.Selection, null);
                return null;
            });
            // Lets the editor rebuild its columns before the grid is looked up, so the default
            // columns are found by column().
            Workbench.settle(300);
            grid = Workbench.ui(() -> grid(AnalysisSupport.control(editor)));
            int name = column("Sample name");
            int treatment = column("treatment");
            int quantity = column("Custom normalization factor");
            int control1 = row(name, "control 1");
            int treated1 = row(name, "treated 1");
            int treated2 = row(name, "treated 2");

            // Copying control 1's treatment onto treated 1 gives "control"; copying treated 2's
            // onto it then restores "treated".
            copyPaste(new Point(treatment, control1), new Point(treatment, treated1));
            Check.equal("control", text(treatment, treated1), "the pasted treatment of treated 1");
            copyPaste(new Point(treatment, treated2), new Point(treatment, treated1));
            Check.equal("treated", text(treatment, treated1), "the treatment pasted back");

            int patient = column("patient");
            // Text from the patient column pasted into the numeric normalization factor column:
            // the grid shows "P1" but the model value must stay null.
            copyPaste(new Point(patient, control1), new Point(quantity, control1));
            Check.equal("P1", text(quantity, control1), "the malformed normalization factor shown");
            // Reads the sample named "control 1" from the node's experiment; findFirst().get()
            // fails if no such sample exists.
            Check.equal(null, Workbench.ui(() -> ((ExperimentProviderNode) node).getExperiment().samples.get().stream()
                    .filter(sample -> "control 1".equals(sample.name.get())).findFirst().get().customNormalizationFactor.get()),
                    "the normalization factor of control 1");
            // The error cell is recognised by the display's system red as the background of that
            // one cell.
            Check.equal(Workbench.ui(() -> grid.getDisplay().getSystemColor(SWT.COLOR_RED)),
                    Workbench.ui(() -> grid.getItem(control1).getBackground(quantity)), "the error cell");
            Check.equal("P1", text(patient, control1), "the copied patient");
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // Closes the editors without saving so the next check starts with none open, whether
            // this check passed or not.
            ExplorerSupport.closeEditors();
        }
    }

    /**
     * The order select, copy, select, paste matches what the user does; afterwards the background
     * jobs and a 700 ms settle give the paste time to reach the model and the grid.
     */
    private void copyPaste(Point from, Point to) throws Exception {
        select(from);
        ExplorerSupport.run("org.eclipse.ui.edit.copy");
        select(to);
        ExplorerSupport.run("org.eclipse.ui.edit.paste");
        ExplorerSupport.jobs();
        Workbench.settle(700);
    }

    private void select(Point cell) throws InterruptedException {
        // deselectAll first leaves exactly one selected cell, so copy and paste act on that cell
        // only.
        Workbench.ui(() -> {
            grid.deselectAll();
            grid.selectCell(cell);
            org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
            // The event carries the cell's row item, so Selection listeners see the same row a
            // click would report.
            event.item = grid.getItem(cell.y);
            grid.notifyListeners(SWT.Selection, event);
            return null;
        });
        Workbench.settle(200);
    }

    private String text(int column, int row) {
        return Workbench.ui(() -> grid.getItem(row).getText(column));
    }

    private int column(String header) {
        // Returns the first column whose header matches exactly; no match ends in an
        // AssertionError naming the header.
        return Workbench.ui(() -> {
            for (int c = 0; c < grid.getColumnCount(); c++) {
                if (header.equals(grid.getColumn(c).getText())) {
                    return c;
                }
            }
            throw new AssertionError("no column " + header);
        });
    }

    private int row(int column, String text) {
        return Workbench.ui(() -> {
            // Returns the first row whose text in the given column matches exactly, e.g. row(name,
            // "control 1").
            for (int r = 0; r < grid.getItemCount(); r++) {
                if (text.equals(grid.getItem(r).getText(column))) {
                    return r;
                }
            }
            throw new AssertionError("no row " + text);
        });
    }

    /**
     * Null when the control holds no check box; run() uses the result without testing for that.
     */
    private static org.eclipse.swt.widgets.Button check(Control control) {
        return WizardDialogs.all(control, org.eclipse.swt.widgets.Button.class).stream()
                .filter(button -> (button.getStyle() & SWT.CHECK) != 0).findFirst().orElse(null);
    }

    private static Grid grid(Control control) {
        return WizardDialogs.all(control, Grid.class).stream().findFirst().orElse(null);
    }
}
