package be.altara.grid;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.beedraz.semantics_II.EditException;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerEditor;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A grid of cells, spreadsheet-like, on a {@link Content}: its rows are the grid rows, its columns
 * the grid columns, and cells are selected one by one. A cell is a point: the column index in x, the
 * row index in y.
 * <p>
 * Copy puts a block of cell values on the clipboard, as a {@link TransferObject} for the grid and as
 * tab-separated text for other programs. Paste writes such a block into the grid from the top left
 * selected cell on. A value a cell refuses (text that is not a number in a numeric column, or one
 * the element does not accept) clears the cell and makes it an error cell: it shows the refused
 * text on a red background until a value is set in it.
 */
public class PGrid {

	private final MatrixViewer viewer;
	private final TextCellEditor editor;
	private Content content;
	/** The cell being edited. */
	private ViewerCell currentCell;
	/** The error cells and the text each refused. */
	private final Map<Point, String> errorCells = new HashMap<Point, String>();

	private PGrid(Composite parent, Content content) {
		Grid grid = new Grid(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		grid.setCellSelectionEnabled(true);
		grid.setHeaderVisible(true);
		grid.setRowHeaderVisible(true);
		grid.setLinesVisible(true);
		viewer = new MatrixViewer(grid);
		GridViewerEditor.create(viewer, new ColumnViewerEditorActivationStrategy(viewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
						|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
						|| (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
								&& event.character != 0);
			}
		}, ColumnViewerEditor.DEFAULT);
		grid.addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				typed(event);
			}
		});
		viewer.setContentProvider(new IStructuredContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				return ((Content) inputElement).getRows().toArray();
			}

			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer changed, Object oldInput, Object newInput) {
			}
		});
		editor = new TextCellEditor(grid);
		setContent(content);
	}

	/**
	 * @return a grid in the parent showing the content, with cell selection, column and row headers
	 */
	public static PGrid createMatrixGrid(Composite parent, Content content) {
		return new PGrid(parent, content);
	}

	/**
	 * Shows the content in the grid.
	 */
	public void setContent(Content content) {
		this.content = content;
		viewer.setInput(content);
	}

	public GridTableViewer getViewer() {
		return viewer;
	}

	public Grid getGridControl() {
		return viewer.getGrid();
	}

	/**
	 * @return the text editor of the grid's cells
	 */
	public TextCellEditor getEditor() {
		return editor;
	}

	public ViewerCell getCurrentCell() {
		return currentCell;
	}

	/**
	 * @param cell the cell being edited
	 */
	public void setCurrentCell(ViewerCell cell) {
		currentCell = cell;
	}

	/**
	 * @return true for the characters that erase: backspace and delete
	 */
	public static boolean isCharacterBackspaceOrDelete(char character) {
		return character == SWT.BS || character == SWT.DEL;
	}

	/**
	 * A character typed on the focus cell edits it: the editor is activated as by a click, with
	 * the character (the text editor and the editing supports' combos start their text with it,
	 * the combos erase on backspace and delete). Keys with Ctrl or Alt are left to the commands.
	 */
	private void typed(Event event) {
		Point focus = getGridControl().getFocusCell();
		if ((event.character < ' ' && !isCharacterBackspaceOrDelete(event.character))
				|| (event.stateMask & (SWT.MOD1 | SWT.ALT)) != 0 || focus.x < 0 || focus.y < 0) {
			return;
		}
		ColumnViewerEditorActivationEvent activation = new ColumnViewerEditorActivationEvent(viewer.getGridCell(focus));
		activation.eventType = ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION;
		activation.character = event.character;
		viewer.triggerEditorActivationEvent(activation);
		if (editor.isActivated() && !isCharacterBackspaceOrDelete(event.character)) {
			// the text editor, which selected the cell's text, starts with the typed character
			Text text = (Text) editor.getControl();
			text.setText(String.valueOf(event.character));
			text.setSelection(1);
		}
	}

	// --- error cells --------------------------------------------------------------------------

	/**
	 * Makes the cell an error cell showing the text; {@link #updateErrors()} shows it.
	 */
	public void createErrorCell(Point cell, String text) {
		errorCells.put(new Point(cell.x, cell.y), text == null ? "" : text);
	}

	/**
	 * The cell took its value: it is no longer an error cell. Shows the error cells.
	 */
	public void checkAndUpDateErrors(Point cell) {
		errorCells.remove(cell);
		updateErrors();
	}

	/**
	 * Shows the error cells (their text on red) and the other cells on their own background; a
	 * refresh of the viewer shows the values again, so it is followed by this.
	 */
	public void updateErrors() {
		Grid grid = getGridControl();
		for (GridItem item : grid.getItems()) {
			for (int column = 0; column < grid.getColumnCount(); column++) {
				item.setBackground(column, null);
			}
		}
		for (Map.Entry<Point, String> error : errorCells.entrySet()) {
			Point cell = error.getKey();
			if (cell.y < grid.getItemCount() && cell.x < grid.getColumnCount()) {
				GridItem item = grid.getItem(cell.y);
				item.setText(cell.x, error.getValue());
				item.setBackground(cell.x, grid.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
		}
		grid.redraw();
	}

	/**
	 * @return true if one of the cells is an error cell
	 */
	public boolean isSelectionArrayContainingAnErrorCell(Point[] cells) {
		for (Point cell : cells) {
			if (errorCells.containsKey(cell)) {
				return true;
			}
		}
		return false;
	}

	// --- editing ------------------------------------------------------------------------------

	/**
	 * Clears the cells, but the focus cell (the one whose editor opens). The rows are updated, not
	 * refreshed, so that the editor being activated stays.
	 */
	public void deleteContentOfCellsMinusFocusCell(Point[] cells) {
		Point focusCell = getGridControl().getFocusCell();
		for (Point cell : cells) {
			if (!cell.equals(focusCell)) {
				setCell(cell, null);
				viewer.update(getGridControl().getItem(cell.y).getData(), null);
			}
		}
		updateErrors();
	}

	/**
	 * Sets the cell's value; when the cell refuses it, clears the cell and makes it an error cell
	 * showing the refused text. Empty text clears the cell.
	 */
	private void setCell(Point cell, String value) {
		Row row = (Row) getGridControl().getItem(cell.y).getData();
		Column column = content.getColumns().get(cell.x);
		try {
			row.setCellValue(column, value == null || value.length() == 0 ? null : value);
			errorCells.remove(cell);
		} catch (EditException e) {
			clearRefused(row, column, cell, value);
		} catch (PgridNumberFormatException e) {
			clearRefused(row, column, cell, value);
		}
	}

	private void clearRefused(Row row, Column column, Point cell, String value) {
		try {
			row.setCellValue(column, null);
		} catch (EditException e) {
			// the cell shows the error
		} catch (PgridNumberFormatException e) {
			// the cell shows the error
		}
		createErrorCell(cell, value);
	}

	// --- copy and paste -----------------------------------------------------------------------

	/**
	 * Copies the cells of the row from one column to another (both included).
	 */
	public void copyRowRange(int row, int fromColumn, int toColumn) {
		int first = Math.min(fromColumn, toColumn);
		String[][] cells = new String[1][Math.abs(toColumn - fromColumn) + 1];
		for (int i = 0; i < cells[0].length; i++) {
			cells[0][i] = cellText(new Point(first + i, row));
		}
		copyToClipboard(new TransferObject(cells));
	}

	/**
	 * Copies the cells of the column from one row to another (both included).
	 */
	public void copyColumnRange(int column, int fromRow, int toRow) {
		int first = Math.min(fromRow, toRow);
		String[][] cells = new String[Math.abs(toRow - fromRow) + 1][];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new String[] { cellText(new Point(column, first + i)) };
		}
		copyToClipboard(new TransferObject(cells));
	}

	private String cellText(Point cell) {
		Row row = (Row) getGridControl().getItem(cell.y).getData();
		Object value = row.getCellValue(content.getColumns().get(cell.x));
		return value == null ? "" : value.toString();
	}

	private void copyToClipboard(TransferObject transferObject) {
		Clipboard clipboard = new Clipboard(getGridControl().getDisplay());
		try {
			clipboard.setContents(new Object[] { transferObject, transferObject.getText() },
					new Transfer[] { MemoryTransfer.getInstance(), TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	/**
	 * Pastes the grid cells on the clipboard from the top left selected cell on, rightwards and
	 * downwards; cells that fall outside the grid are left out. Does nothing without a selected cell
	 * or grid cells on the clipboard.
	 */
	public void pasteClipboardContent() {
		Point[] selection = getGridControl().getCellSelection();
		if (selection.length == 0) {
			return;
		}
		Clipboard clipboard = new Clipboard(getGridControl().getDisplay());
		TransferObject transferObject;
		try {
			transferObject = (TransferObject) clipboard.getContents(MemoryTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
		if (transferObject == null) {
			return;
		}
		Point topLeft = new Point(selection[0].x, selection[0].y);
		for (Point cell : selection) {
			topLeft.x = Math.min(topLeft.x, cell.x);
			topLeft.y = Math.min(topLeft.y, cell.y);
		}
		String[][] cells = transferObject.getCells();
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				Point cell = new Point(topLeft.x + j, topLeft.y + i);
				if (cell.y < getGridControl().getItemCount() && cell.x < content.getColumns().size()) {
					setCell(cell, cells[i][j]);
				}
			}
		}
		viewer.refresh();
		updateErrors();
	}

	/**
	 * The grid's viewer, that gives the cell at a point of the grid and activates its editor.
	 */
	private static final class MatrixViewer extends GridTableViewer {

		MatrixViewer(Grid grid) {
			super(grid);
		}

		ViewerCell getGridCell(Point cell) {
			return getViewerRowFromItem(getGrid().getItem(cell.y)).getCell(cell.x);
		}

		@Override
		protected void triggerEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
			super.triggerEditorActivationEvent(event);
		}
	}

	/**
	 * The clipboard type of the grid's copied cells: a {@link TransferObject}, carried as its text.
	 */
	public static final class MemoryTransfer extends ByteArrayTransfer {

		private static final String TYPE_NAME = "be.altara.grid.PGrid.MemoryTransfer";
		private static final int TYPE_ID = registerType(TYPE_NAME);
		private static final MemoryTransfer INSTANCE = new MemoryTransfer();

		private MemoryTransfer() {
		}

		public static MemoryTransfer getInstance() {
			return INSTANCE;
		}

		@Override
		protected int[] getTypeIds() {
			return new int[] { TYPE_ID };
		}

		@Override
		protected String[] getTypeNames() {
			return new String[] { TYPE_NAME };
		}

		@Override
		protected boolean validate(Object object) {
			return object instanceof TransferObject;
		}

		@Override
		public void javaToNative(Object object, TransferData transferData) {
			if (!validate(object) || !isSupportedType(transferData)) {
				DND.error(DND.ERROR_INVALID_DATA);
			}
			super.javaToNative(((TransferObject) object).getText().getBytes(StandardCharsets.UTF_8), transferData);
		}

		@Override
		public Object nativeToJava(TransferData transferData) {
			byte[] bytes = (byte[]) super.nativeToJava(transferData);
			return bytes == null ? null : TransferObject.fromText(new String(bytes, StandardCharsets.UTF_8));
		}
	}
}
