/*
 * Builds a real SWT shell holding a PGrid over two sample rows and selects cells through the grid
 * control the way a user would. It copies with CopyPgrid, pastes with the grid itself, and then
 * checks the clipboard text, the samples' values, the cell texts and the red error backgrounds.
 * Each test gets a fresh shell, fresh samples and a fresh grid, while the display and the default
 * locale are set once for the class.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.composites;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.DoubleColumnUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns.SampleNameColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.Column;
import be.altara.grid.Content;
import be.altara.grid.DefaultContentImpl;
import be.altara.grid.PGrid;
import be.altara.grid.PgridNumberFormatException;

import java.util.Locale;
import java.util.function.Function;

import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Copy and paste of the sample properties grid, as the editor joins them: {@link CopyPgrid} and
 * {@link PGrid#pasteClipboardContent()} on a {@link PGrid} of {@link SamplePgridRow}s. Columns: the
 * sample name, then two numeric columns (positive control quantity, custom normalization factor)
 * that parse as the program's numeric columns do. Needs an X display (xvfb-run -a).
 */
class CopyPastePgridTest {

	private static Display display;
	private static Locale locale;
	private Shell shell;
	private PGrid pgrid;
	private Sample a;
	private Sample b;

	@BeforeAll
	static void createDisplay() {
		// the numeric columns parse with the default locale
		locale = Locale.getDefault();
		// With the US locale the decimal separator is a point, so values print as "2.0" and that
		// text parses back; the old default is restored after all tests.
		Locale.setDefault(Locale.US);
		display = new Display();
	}

	@AfterAll
	static void disposeDisplay() {
		display.dispose();
		Locale.setDefault(locale);
	}

	@BeforeEach
	void createGrid() {
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		a = sample("A", 1.0, 10.0);
		b = sample("B", 2.0, 20.0);
		Content content = new DefaultContentImpl();
		// The grid exists before the columns are added, because addColumn attaches a viewer column
		// to its viewer.
		pgrid = PGrid.createMatrixGrid(shell, content);
		addColumn(content, new SampleNameColumn());
		addColumn(content, new DoubleColumn(s -> s.quantityPositiveControl));
		addColumn(content, new DoubleColumn(s -> s.customNormalizationFactor));
		content.addRow(new SamplePgridRow(a));
		content.addRow(new SamplePgridRow(b));
		// Setting the content again after the rows are added hands it to the viewer once more, so
		// the two rows appear.
		pgrid.setContent(content);
		shell.open();
	}

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	@Test
	void copyOfARowGivesOneTabSeparatedLine() {
		// Points are (column, row): this selects all of row 1, sample B.
		select(new Point(0, 1), new Point(1, 1), new Point(2, 1));
		CopyPgrid.copyToClipboard(pgrid);
		assertEquals("B\t2.0\t20.0" + System.lineSeparator(), clipboardText());
	}

	@Test
	void copyOfAColumnGivesOneLineACell() {
		select(new Point(2, 0), new Point(2, 1));
		CopyPgrid.copyToClipboard(pgrid);
		assertEquals("10.0" + System.lineSeparator() + "20.0" + System.lineSeparator(), clipboardText());
	}

	@Test
	void pasteWritesTheCopiedCellsFromTheSelectedCellOn() {
		// Plain text on the clipboard does not count as grid data; only the grid's own copy does.
		setClipboardText("not from a grid");
		assertFalse(PastePgrid.isClipBoardContainingPgridCompatibleData(display));
		select(new Point(2, 0), new Point(2, 1));
		CopyPgrid.copyToClipboard(pgrid);
		assertTrue(PastePgrid.isClipBoardContainingPgridCompatibleData(display));

		// The top left of the selection is column 1, row 0, so the two-row block copied from
		// column 2 lands in column 1, rows 0 and 1.
		select(new Point(1, 0));
		pgrid.pasteClipboardContent();

		assertEquals(10.0, a.quantityPositiveControl.get());
		assertEquals(20.0, b.quantityPositiveControl.get());
		// The paste refreshed the viewer, so the cell already shows the new value.
		assertEquals("20.0", pgrid.getGridControl().getItem(1).getText(1));
		assertFalse(pgrid.isSelectionArrayContainingAnErrorCell(new Point[] { new Point(1, 0), new Point(1, 1) }));
	}

	@Test
	void pasteOfTextInANumericColumnClearsTheCellAndShowsTheErrorCell() {
		select(new Point(0, 0), new Point(0, 1));
		CopyPgrid.copyToClipboard(pgrid);

		// Pasting the names "A" and "B" into the numeric column 2 makes both cells refuse their
		// text.
		select(new Point(2, 0));
		pgrid.pasteClipboardContent();

		assertNull(a.customNormalizationFactor.get());
		assertNull(b.customNormalizationFactor.get());
		// An error cell shows the refused text instead of an empty value.
		assertEquals("A", pgrid.getGridControl().getItem(0).getText(2));
		assertEquals(display.getSystemColor(SWT.COLOR_RED), pgrid.getGridControl().getItem(1).getBackground(2));
		select(new Point(1, 1), new Point(2, 1));
		assertTrue(CopyPgrid.isCellSelectionContainingAnErrorCell(pgrid));

		// a number set in the cell ends the error
		select(new Point(1, 1));
		// B's positive control quantity, 2.0, is still in column 1, so copying it gives a number
		// to paste.
		CopyPgrid.copyToClipboard(pgrid);
		select(new Point(2, 1));
		pgrid.pasteClipboardContent();
		assertEquals(2.0, b.customNormalizationFactor.get());
		assertFalse(CopyPgrid.isCellSelectionContainingAnErrorCell(pgrid));
		assertEquals(null, pgrid.getGridControl().getItem(1).getBackground(2));

		// a number followed by text is refused as a whole, not stored as its leading number
		StringEdit rename = new StringEdit(b.name);
		rename.setGoal("12 ul");
		rename.perform();
		// The refresh makes the grid show the new name; the copy itself reads the name from the
		// row.
		pgrid.getViewer().refresh();
		select(new Point(0, 1));
		CopyPgrid.copyToClipboard(pgrid);
		select(new Point(2, 1));
		pgrid.pasteClipboardContent();
		assertNull(b.customNormalizationFactor.get());
	}

	// --- helpers -------------------------------------------------------------------------------

	private static Sample sample(String name, double quantityPositiveControl, double customNormalizationFactor) {
		// Sets each of the three values through its own performed edit.
		Sample sample = new Sample();
		StringEdit nameEdit = new StringEdit(sample.name);
		nameEdit.setGoal(name);
		nameEdit.perform();
		DoubleEdit edit = new DoubleEdit(sample.quantityPositiveControl);
		edit.setGoal(quantityPositiveControl);
		edit.perform();
		edit = new DoubleEdit(sample.customNormalizationFactor);
		edit.setGoal(customNormalizationFactor);
		edit.perform();
		return sample;
	}

	private void addColumn(Content content, final Column column) {
		content.addColumn(column);
		// Every model column also gets a viewer column whose label provider reads the cell through
		// the row and shows null as empty text.
		GridViewerColumn viewerColumn = new GridViewerColumn(pgrid.getViewer(), SWT.NONE);
		viewerColumn.getColumn().setText(column.getLabel());
		viewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Object value = ((SamplePgridRow) element).getCellValue(column);
				return value == null ? "" : value.toString();
			}
		});
	}

	private void select(Point... cells) {
		// Replaces the selection: the cells selected earlier are deselected first.
		pgrid.getGridControl().deselectAll();
		for (Point cell : cells) {
			pgrid.getGridControl().selectCell(cell);
		}
	}

	private static String clipboardText() {
		Clipboard clipboard = new Clipboard(display);
		try {
			String text = (String) clipboard.getContents(TextTransfer.getInstance());
			// Fails the test when the clipboard holds no text flavor.
			assertNotNull(text);
			return text;
		} finally {
			clipboard.dispose();
		}
	}

	private static void setClipboardText(String text) {
		Clipboard clipboard = new Clipboard(display);
		try {
			// Only the text flavor is set, so the grid's own transfer type is no longer on the
			// clipboard.
			clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	/**
	 * A numeric column on a double of the sample, parsed as the program's numeric columns parse.
	 */
	private static final class DoubleColumn implements Column {

		private final Function<Sample, EditableDoubleBeed> beed;

		/**
		 * The function picks which of the sample's double beeds this column reads and writes.
		 */
		DoubleColumn(Function<Sample, EditableDoubleBeed> beed) {
			this.beed = beed;
		}

		@Override
		public String getName() {
			return "number";
		}

		@Override
		public String getLabel() {
			return "number";
		}

		@Override
		public Object getValue(Object rowElement) {
			return beed.apply((Sample) rowElement).get();
		}

		@Override
		public void setValue(Object rowElement, Object valueToEdit) throws PgridNumberFormatException {
			Sample sample = (Sample) rowElement;
			// Parsing and storing are left to DoubleColumnUtil; text that is not a number, such as
			// the names pasted in the tests, makes it throw PgridNumberFormatException, which the
			// grid turns into an error cell.
			DoubleColumnUtil.persistDouble(sample, (String) valueToEdit, new DoubleEdit(beed.apply(sample)));
		}
	}
}
