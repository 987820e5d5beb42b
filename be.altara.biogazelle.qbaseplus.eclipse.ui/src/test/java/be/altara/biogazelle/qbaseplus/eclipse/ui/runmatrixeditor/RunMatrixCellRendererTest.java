/*
 * Builds a one-well run matrix row, takes its column text with one property per line, and paints
 * it with RunMatrixCellRenderer into an offscreen image. The image is as wide as a narrow column
 * and as high as the row would be. Each band of lineHeight pixel rows, offset by one, must hold
 * dark pixels exactly when its line of text is not blank. This shows that no line wrapped into the
 * next line's band or went missing. A second paint with the selected flag checks that the
 * bottom-right pixel takes the system list selection colour.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A well of the run matrix is painted one property a line, every line within the row height that
 * the run matrix gives (lines times line height plus two); a selected well on the selection colour.
 */
class RunMatrixCellRendererTest {

    private static Display display;

    @BeforeAll
    static void createDisplay() {
        display = new Display();
    }

    @AfterAll
    static void disposeDisplay() {
        display.dispose();
    }

    @Test
    void paintsEachPropertyOfTheWellOnItsOwnLine() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Run run = ModifyUtil.createRun("Run 1", 12L, 8L);
        ModifyUtil.addRuns(experiment, run);
        // an unknown sample has no quantity: its line stays blank
        Sample sample = ModifyUtil.createSample("Sample A", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, sample);
        Target target = new Target("Gene X", TargetType.TARGET_OF_INTEREST);
        ModifyUtil.addTargetsOfInterest(experiment, target);
        RunMatrixEditorRow row = new RunMatrixEditorRow("A");
        row.addWell(ModifyUtil.createWell(target, sample, run, 21.5));
        String text = row.getColumnText(0);
        // The limit -1 keeps trailing empty strings, so a blank last line still counts toward the
        // five.
        String[] lines = text.split("\n", -1);
        // The text is the failure message, so a wrong count shows what the row produced.
        assertEquals(5, lines.length, text);

        Shell shell = new Shell(display);
        try {
            Grid grid = new Grid(shell, SWT.NONE);
            GridColumn column = new GridColumn(grid, SWT.NONE);
            // Word wrap is on, so the narrow width is what checks that no line spills onto
            // another.
            column.setWordWrap(true);
            column.setCellRenderer(new RunMatrixCellRenderer());
            GridItem item = new GridItem(grid, SWT.NONE);
            item.setText(0, text);
            // White background and black foreground let the dark-pixel threshold in hasInk tell
            // text from background.
            item.setBackground(0, display.getSystemColor(SWT.COLOR_WHITE));
            item.setForeground(0, display.getSystemColor(SWT.COLOR_BLACK));

            // The line height is measured with a throwaway 1 by 1 image and the GC's default font,
            // which the test takes to be the renderer's font too; both are disposed, as SWT
            // resources must be.
            Image probe = new Image(display, 1, 1);
            GC probeGc = new GC(probe);
            int lineHeight = probeGc.getFontMetrics().getHeight();
            probeGc.dispose();
            probe.dispose();
            // narrow, as the run matrix' columns are: nothing may wrap onto a next property's line
            Rectangle bounds = new Rectangle(0, 0, 40, lines.length * lineHeight + 2);

            ImageData painted = paint(display, column, bounds, item, false);
            for (int i = 0; i < lines.length; i++) {
                assertEquals(lines[i].trim().length() > 0, hasInk(painted, 1 + i * lineHeight, 1 + (i + 1) * lineHeight),
                    "line " + i + ": " + lines[i]);
            }

            ImageData selected = paint(display, column, bounds, item, true);
            RGB selection = display.getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB();
            // The bottom-right corner pixel must carry the selection colour, so the selected
            // background reaches the cell's far corner; the palette lookup turns the raw pixel
            // into RGB whatever the image depth.
            assertEquals(selection, selected.palette.getRGB(selected.getPixel(bounds.width - 1, bounds.height - 1)));
        } finally {
            shell.dispose();
        }
    }

    /**
     * Paints one cell with the column's renderer into a new image the size of bounds and returns
     * its pixel data. The GC is disposed even if painting throws, and the image is disposed once
     * its ImageData has been read.
     */
    private static ImageData paint(Display display, GridColumn column, Rectangle bounds, GridItem item, boolean selected) {
        Image image = new Image(display, bounds.width, bounds.height);
        GC gc = new GC(image);
        try {
            column.getCellRenderer().paint(gc, bounds, item, 0, selected);
        } finally {
            gc.dispose();
        }
        ImageData data = image.getImageData();
        image.dispose();
        return data;
    }

    /** @return whether a dark pixel lies in rows from (inclusive) to to (exclusive) */
    private static boolean hasInk(ImageData data, int from, int to) {
        // Rows past the image height are skipped, so the last band never reads outside the image.
        for (int y = from; y < Math.min(to, data.height); y++) {
            for (int x = 0; x < data.width; x++) {
                RGB rgb = data.palette.getRGB(data.getPixel(x, y));
                // A pixel counts as ink when red, green and blue sum to under 384, an average
                // below 128 per channel; black text sums to 0, the white background to 765.
                if (rgb.red + rgb.green + rgb.blue < 3 * 128) {
                    return true;
                }
            }
        }
        return false;
    }
}
