// Stand-in for Nebula's Grid widget, written from the project's callers.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A grid of {@link GridItem} rows and {@link GridColumn} columns, drawn on a canvas, with column
 * headers (and {@link GridColumnGroup} headers above them), row headers, grid lines, scrolling,
 * and either row selection or cell selection. Points of cells are (column index, row index).
 * Selecting with the mouse sends SWT.Selection (a double click SWT.DefaultSelection); selecting
 * from code sends nothing.
 */
public class Grid extends Canvas {

	/** The height of the border at the bottom of a row header that resizes rows when dragged. */
	private static final int RESIZE_MARGIN = 3;

	private final List<GridColumn> columns = new ArrayList<GridColumn>();
	private final List<GridColumnGroup> groups = new ArrayList<GridColumnGroup>();
	private final List<GridItem> items = new ArrayList<GridItem>();

	private boolean headerVisible;
	private boolean rowHeaderVisible;
	private boolean linesVisible;
	private boolean cellSelectionEnabled;
	private boolean rowsResizeable;
	private int itemHeight;

	private final Set<Point> selectedCells = new LinkedHashSet<Point>();
	private final Set<GridItem> selectedItems = new LinkedHashSet<GridItem>();
	private GridItem focusItem;
	private GridColumn focusColumn;

	/** The row resized by dragging, while that goes on. */
	private int resizingRow = -1;

	public Grid(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		GC gc = new GC(this);
		itemHeight = gc.getFontMetrics().getHeight() + 2 * DefaultCellRenderer.MARGIN;
		gc.dispose();
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		Listener listener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Paint:
					paint(event.gc);
					break;
				case SWT.MouseDown:
					mouseDown(event);
					break;
				case SWT.MouseMove:
					mouseMove(event);
					break;
				case SWT.MouseUp:
					resizingRow = -1;
					break;
				case SWT.MouseDoubleClick:
					mouseDoubleClick(event);
					break;
				case SWT.Resize:
					updateScrollBars();
					break;
				case SWT.Dispose:
					disposeChildren();
					break;
				default:
				}
			}
		};
		// No SWT.KeyDown listener is added, so arrow, Page and Home or End keys neither move the
		// focus cell nor change the selection in this stub, unlike Nebula's Grid, which moves
		// through rows and cells by keyboard.
		for (int type : new int[] { SWT.Paint, SWT.MouseDown, SWT.MouseMove, SWT.MouseUp, SWT.MouseDoubleClick,
				SWT.Resize, SWT.Dispose }) {
			addListener(type, listener);
		}
		Listener scroll = new Listener() {
			@Override
			public void handleEvent(Event event) {
				redraw();
				notifyListeners(SWT.Move, new Event());
			}
		};
		if (getVerticalBar() != null) {
			getVerticalBar().addListener(SWT.Selection, scroll);
		}
		if (getHorizontalBar() != null) {
			getHorizontalBar().addListener(SWT.Selection, scroll);
		}
	}

	// --- columns, groups, items --------------------------------------------------------------

	void addColumn(GridColumn column, int index) {
		if (index < 0 || index > columns.size()) {
			columns.add(column);
		} else {
			columns.add(index, column);
			shiftSelectedCells(index, 1);
		}
		columnsChanged();
	}

	void removeColumn(GridColumn column) {
		int index = columns.indexOf(column);
		if (index < 0) {
			return;
		}
		for (Point cell : new ArrayList<Point>(selectedCells)) {
			if (cell.x == index) {
				selectedCells.remove(cell);
			}
		}
		columns.remove(index);
		shiftSelectedCells(index + 1, -1);
		for (GridItem item : items) {
			item.forget(column);
		}
		if (focusColumn == column) {
			focusColumn = null;
		}
		columnsChanged();
	}

	/** Moves the selected cells of the columns from the index on by the shift. */
	private void shiftSelectedCells(int from, int shift) {
		List<Point> cells = new ArrayList<Point>(selectedCells);
		selectedCells.clear();
		for (Point cell : cells) {
			selectedCells.add(cell.x >= from ? new Point(cell.x + shift, cell.y) : cell);
		}
	}

	void columnsChanged() {
		if (!isDisposed()) {
			updateScrollBars();
			redraw();
		}
	}

	void addGroup(GridColumnGroup group) {
		groups.add(group);
		columnsChanged();
	}

	void removeGroup(GridColumnGroup group) {
		groups.remove(group);
		columnsChanged();
	}

	void addItem(GridItem item, int index) {
		if (index < 0 || index > items.size()) {
			items.add(item);
		} else {
			items.add(index, item);
			shiftSelectedRows(index, 1);
		}
		columnsChanged();
	}

	void removeItem(GridItem item) {
		int index = items.indexOf(item);
		if (index < 0) {
			return;
		}
		for (Point cell : new ArrayList<Point>(selectedCells)) {
			if (cell.y == index) {
				selectedCells.remove(cell);
			}
		}
		items.remove(index);
		shiftSelectedRows(index + 1, -1);
		selectedItems.remove(item);
		if (focusItem == item) {
			focusItem = null;
		}
		columnsChanged();
	}

	private void shiftSelectedRows(int from, int shift) {
		List<Point> cells = new ArrayList<Point>(selectedCells);
		selectedCells.clear();
		for (Point cell : cells) {
			selectedCells.add(cell.y >= from ? new Point(cell.x, cell.y + shift) : cell);
		}
	}

	private void disposeChildren() {
		for (GridItem item : new ArrayList<GridItem>(items)) {
			item.dispose();
		}
		for (GridColumnGroup group : new ArrayList<GridColumnGroup>(groups)) {
			group.dispose();
		}
		for (GridColumn column : new ArrayList<GridColumn>(columns)) {
			column.dispose();
		}
	}

	GridColumn getColumnOrNull(int index) {
		if (columns.isEmpty() && index == 0) {
			// a grid without columns shows the values of column 0 in one column
			return null;
		}
		return index >= 0 && index < columns.size() ? columns.get(index) : null;
	}

	public GridColumn getColumn(int index) {
		checkWidget();
		if (index < 0 || index >= columns.size()) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		return columns.get(index);
	}

	public GridColumn[] getColumns() {
		checkWidget();
		return columns.toArray(new GridColumn[columns.size()]);
	}

	public int getColumnCount() {
		checkWidget();
		return columns.size();
	}

	public int indexOf(GridColumn column) {
		checkWidget();
		return columns.indexOf(column);
	}

	public GridColumnGroup[] getColumnGroups() {
		checkWidget();
		return groups.toArray(new GridColumnGroup[groups.size()]);
	}

	public GridItem getItem(int index) {
		checkWidget();
		if (index < 0 || index >= items.size()) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		return items.get(index);
	}

	public GridItem[] getItems() {
		checkWidget();
		return items.toArray(new GridItem[items.size()]);
	}

	public int getItemCount() {
		checkWidget();
		return items.size();
	}

	public int indexOf(GridItem item) {
		checkWidget();
		return items.indexOf(item);
	}

	public void remove(int index) {
		getItem(index).dispose();
	}

	/** Removes the items from start to end, both included. */
	public void remove(int start, int end) {
		for (int i = end; i >= start; i--) {
			remove(i);
		}
	}

	public void remove(int[] indices) {
		int[] sorted = indices.clone();
		java.util.Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			remove(sorted[i]);
		}
	}

	public void removeAll() {
		for (GridItem item : getItems()) {
			item.dispose();
		}
	}

	// --- appearance ---------------------------------------------------------------------------

	public boolean getHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean visible) {
		headerVisible = visible;
		columnsChanged();
	}

	public boolean getRowHeaderVisible() {
		return rowHeaderVisible;
	}

	public void setRowHeaderVisible(boolean visible) {
		rowHeaderVisible = visible;
		columnsChanged();
	}

	public boolean getLinesVisible() {
		return linesVisible;
	}

	public void setLinesVisible(boolean visible) {
		linesVisible = visible;
		redraw();
	}

	public boolean getRowsResizeable() {
		return rowsResizeable;
	}

	/** @param resizeable whether dragging the bottom border of a row header changes the row height */
	public void setRowsResizeable(boolean resizeable) {
		rowsResizeable = resizeable;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	/** @param height the height of every row */
	public void setItemHeight(int height) {
		checkWidget();
		itemHeight = Math.max(1, height);
		columnsChanged();
	}

	private int headerRowHeight() {
		GC gc = new GC(this);
		try {
			return gc.getFontMetrics().getHeight() + 2 * DefaultCellRenderer.MARGIN;
		} finally {
			gc.dispose();
		}
	}

	/** @return the height of the column headers, group headers included; 0 when hidden */
	public int getHeaderHeight() {
		checkWidget();
		if (!headerVisible) {
			return 0;
		}
		return headerRowHeight() * (groups.isEmpty() ? 1 : 2);
	}

	/** @return the width of the row headers; 0 when hidden */
	public int getRowHeaderWidth() {
		checkWidget();
		if (!rowHeaderVisible) {
			return 0;
		}
		GC gc = new GC(this);
		try {
			int width = gc.textExtent(String.valueOf(items.size())).x;
			for (GridItem item : items) {
				if (item.getHeaderText() != null) {
					width = Math.max(width, gc.textExtent(item.getHeaderText()).x);
				}
			}
			return width + 4 * DefaultCellRenderer.MARGIN;
		} finally {
			gc.dispose();
		}
	}

	// --- geometry -----------------------------------------------------------------------------

	private int horizontalOffset() {
		return getHorizontalBar() == null ? 0 : getHorizontalBar().getSelection();
	}

	private int verticalOffset() {
		return getVerticalBar() == null ? 0 : getVerticalBar().getSelection();
	}

	private int columnX(int index) {
		int x = getRowHeaderWidth() - horizontalOffset();
		for (int i = 0; i < index; i++) {
			x += columns.get(i).getWidth();
		}
		return x;
	}

	private int rowY(int index) {
		return getHeaderHeight() + index * itemHeight - verticalOffset();
	}

	/**
	 * @return the bounds of the item's cell in the column, relative to the grid
	 */
	public Rectangle getCellBounds(GridItem item, int column) {
		checkWidget();
		int row = items.indexOf(item);
		if (columns.isEmpty()) {
			return new Rectangle(getRowHeaderWidth() - horizontalOffset(), rowY(row), getClientArea().width,
					itemHeight);
		}
		return new Rectangle(columnX(column), rowY(row), columns.get(column).getWidth(), itemHeight);
	}

	/**
	 * @return the bounds of the item's row, relative to the grid
	 */
	public Rectangle getItemBounds(GridItem item) {
		checkWidget();
		int width = 0;
		for (GridColumn column : columns) {
			width += column.getWidth();
		}
		return new Rectangle(columnX(0), rowY(items.indexOf(item)), width, itemHeight);
	}

	/**
	 * @return the column under the point's x, whatever its y; null left of the columns (over the row
	 *         headers) or right of them
	 */
	public GridColumn getColumn(Point point) {
		checkWidget();
		if (point.x < getRowHeaderWidth()) {
			return null;
		}
		int x = getRowHeaderWidth() - horizontalOffset();
		for (GridColumn column : columns) {
			if (point.x >= x && point.x < x + column.getWidth()) {
				return column;
			}
			x += column.getWidth();
		}
		return null;
	}

	/**
	 * @return the item under the point's y, below the headers; null elsewhere
	 */
	public GridItem getItem(Point point) {
		checkWidget();
		int row = rowAt(point.y);
		return row >= 0 ? items.get(row) : null;
	}

	private int rowAt(int y) {
		if (y < getHeaderHeight()) {
			return -1;
		}
		int row = (y - getHeaderHeight() + verticalOffset()) / itemHeight;
		return row < items.size() ? row : -1;
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		ScrollBar vertical = getVerticalBar();
		if (vertical != null) {
			int content = items.size() * itemHeight;
			int visible = Math.max(1, area.height - getHeaderHeight());
			vertical.setValues(Math.min(vertical.getSelection(), Math.max(0, content - visible)), 0,
					Math.max(content, 1), Math.min(visible, Math.max(content, 1)), itemHeight, visible);
			vertical.setVisible(content > visible);
		}
		ScrollBar horizontal = getHorizontalBar();
		if (horizontal != null) {
			int content = columnX(columns.size()) + horizontalOffset() - getRowHeaderWidth();
			int visible = Math.max(1, area.width - getRowHeaderWidth());
			horizontal.setValues(Math.min(horizontal.getSelection(), Math.max(0, content - visible)), 0,
					Math.max(content, 1), Math.min(visible, Math.max(content, 1)), 10, visible);
			horizontal.setVisible(content > visible);
		}
	}

	/**
	 * Scrolls so that the item is in view.
	 */
	public void showItem(GridItem item) {
		checkWidget();
		ScrollBar vertical = getVerticalBar();
		int row = items.indexOf(item);
		if (vertical == null || row < 0) {
			return;
		}
		int top = row * itemHeight;
		int visible = getClientArea().height - getHeaderHeight();
		if (top < vertical.getSelection()) {
			vertical.setSelection(top);
		} else if (top + itemHeight > vertical.getSelection() + visible) {
			vertical.setSelection(top + itemHeight - visible);
		}
		redraw();
	}

	/** Scrolls so that the first selected item is in view. */
	public void showSelection() {
		GridItem[] selection = getSelection();
		if (selection.length > 0) {
			showItem(selection[0]);
		}
	}

	// --- selection ----------------------------------------------------------------------------

	public boolean getCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	/** @param enabled whether single cells are selected, rather than rows */
	public void setCellSelectionEnabled(boolean enabled) {
		cellSelectionEnabled = enabled;
		selectedCells.clear();
		selectedItems.clear();
		redraw();
	}

	/** @return the selected cells, in the order they were selected */
	public Point[] getCellSelection() {
		checkWidget();
		return selectedCells.toArray(new Point[selectedCells.size()]);
	}

	private boolean selectable(Point cell) {
		return cell.x >= 0 && cell.x < columns.size() && cell.y >= 0 && cell.y < items.size()
				&& columns.get(cell.x).getCellSelectionEnabled();
	}

	/** Adds the cell to the selection, when cells can be selected and it can. */
	public void selectCell(Point cell) {
		checkWidget();
		if (cellSelectionEnabled && selectable(cell)) {
			selectedCells.add(new Point(cell.x, cell.y));
			redraw();
		}
	}

	public void deselectCell(Point cell) {
		checkWidget();
		selectedCells.remove(cell);
		redraw();
	}

	/** Adds the cells of the column to the selection. */
	public void selectColumn(int column) {
		checkWidget();
		for (int row = 0; row < items.size(); row++) {
			selectCell(new Point(column, row));
		}
	}

	void deselectColumnCells(GridColumn column) {
		int index = columns.indexOf(column);
		for (Point cell : new ArrayList<Point>(selectedCells)) {
			if (cell.x == index) {
				selectedCells.remove(cell);
			}
		}
		redraw();
	}

	/**
	 * @return the selected items, top to bottom; with cell selection the items with a selected cell
	 */
	public GridItem[] getSelection() {
		checkWidget();
		List<GridItem> result = new ArrayList<GridItem>();
		if (cellSelectionEnabled) {
			for (int index : getSelectionIndices()) {
				result.add(items.get(index));
			}
		} else {
			result.addAll(selectedItems);
			Collections.sort(result, new Comparator<GridItem>() {
				@Override
				public int compare(GridItem a, GridItem b) {
					return items.indexOf(a) - items.indexOf(b);
				}
			});
		}
		return result.toArray(new GridItem[result.size()]);
	}

	/** @return the indices of the selected items, ascending */
	public int[] getSelectionIndices() {
		checkWidget();
		Set<Integer> rows = new java.util.TreeSet<Integer>();
		if (cellSelectionEnabled) {
			for (Point cell : selectedCells) {
				rows.add(cell.y);
			}
		} else {
			for (GridItem item : selectedItems) {
				rows.add(items.indexOf(item));
			}
		}
		int[] result = new int[rows.size()];
		int i = 0;
		for (int row : rows) {
			result[i++] = row;
		}
		return result;
	}

	/** Selects the items (with cell selection all their cells) in place of the selection. */
	public void setSelection(GridItem[] selection) {
		checkWidget();
		deselectAll();
		for (GridItem item : selection) {
			select(items.indexOf(item));
		}
	}

	public void setSelection(int[] indices) {
		checkWidget();
		deselectAll();
		select(indices);
	}

	public void select(int[] indices) {
		for (int index : indices) {
			select(index);
		}
	}

	/** Adds the item (with cell selection its cells) to the selection. */
	public void select(int index) {
		checkWidget();
		if (index < 0 || index >= items.size()) {
			return;
		}
		if (cellSelectionEnabled) {
			for (int column = 0; column < columns.size(); column++) {
				selectCell(new Point(column, index));
			}
		} else {
			selectedItems.add(items.get(index));
		}
		redraw();
	}

	public void deselectAll() {
		checkWidget();
		selectedCells.clear();
		selectedItems.clear();
		redraw();
	}

	private boolean isSelected(int row, int column) {
		if (cellSelectionEnabled) {
			return selectedCells.contains(new Point(column, row));
		}
		return selectedItems.contains(items.get(row));
	}

	/** @return the focus cell as (column index, row index); -1 for what has no focus */
	public Point getFocusCell() {
		checkWidget();
		return new Point(focusColumn == null ? -1 : columns.indexOf(focusColumn),
				focusItem == null ? -1 : items.indexOf(focusItem));
	}

	public GridItem getFocusItem() {
		return focusItem;
	}

	public void setFocusItem(GridItem item) {
		checkWidget();
		focusItem = item;
		redraw();
	}

	public GridColumn getFocusColumn() {
		return focusColumn;
	}

	public void setFocusColumn(GridColumn column) {
		checkWidget();
		focusColumn = column;
		redraw();
	}

	// --- mouse ---------------------------------------------------------------------------------

	private void mouseDown(Event event) {
		if (event.button != 1) {
			return;
		}
		forceFocus();
		int row = rowAt(event.y);
		if (rowsResizeable && event.x < getRowHeaderWidth() && row >= 0
				&& rowY(row) + itemHeight - event.y <= RESIZE_MARGIN) {
			resizingRow = row;
			return;
		}
		// Clicks on the column headers end here with no effect, because this stub neither resizes
		// columns when header borders are dragged nor notifies columns of header clicks, both of
		// which Nebula's Grid does.
		if (row < 0) {
			return;
		}
		GridColumn column = getColumn(new Point(event.x, event.y));
		// The SWT.SINGLE and SWT.MULTI style bits are never read, so Ctrl and Shift clicks always
		// build a selection of several rows or cells; Nebula's Grid allows that only with
		// SWT.MULTI.
		boolean toggle = (event.stateMask & SWT.MOD1) != 0;
		boolean extend = (event.stateMask & SWT.MOD2) != 0;
		if (cellSelectionEnabled) {
			if (column == null && event.x < getRowHeaderWidth()) {
				// a click on a row header selects the row's cells
				if (!toggle) {
					selectedCells.clear();
				}
				select(row);
			} else if (column != null) {
				selectCells(row, columns.indexOf(column), toggle, extend);
			}
		} else {
			selectRows(row, toggle, extend);
		}
		focusItem = items.get(row);
		if (column != null) {
			focusColumn = column;
		}
		redraw();
		Event selection = new Event();
		selection.item = focusItem;
		notifyListeners(SWT.Selection, selection);
	}

	private void selectCells(int row, int column, boolean toggle, boolean extend) {
		Point cell = new Point(column, row);
		if (extend && focusItem != null && focusColumn != null) {
			if (!toggle) {
				selectedCells.clear();
			}
			Point anchor = getFocusCell();
			for (int x = Math.min(anchor.x, column); x <= Math.max(anchor.x, column); x++) {
				for (int y = Math.min(anchor.y, row); y <= Math.max(anchor.y, row); y++) {
					selectCell(new Point(x, y));
				}
			}
		} else if (toggle) {
			if (!selectedCells.remove(cell)) {
				selectCell(cell);
			}
		} else {
			selectedCells.clear();
			selectCell(cell);
		}
	}

	private void selectRows(int row, boolean toggle, boolean extend) {
		if (extend && focusItem != null) {
			if (!toggle) {
				selectedItems.clear();
			}
			int anchor = items.indexOf(focusItem);
			for (int y = Math.min(anchor, row); y <= Math.max(anchor, row); y++) {
				selectedItems.add(items.get(y));
			}
		} else if (toggle) {
			if (!selectedItems.remove(items.get(row))) {
				selectedItems.add(items.get(row));
			}
		} else {
			selectedItems.clear();
			selectedItems.add(items.get(row));
		}
	}

	private void mouseMove(Event event) {
		if (resizingRow >= 0) {
			// This stub keeps one height for all rows, so dragging a row header border resizes
			// every row at once; in Nebula's Grid each item has its own height and only the
			// dragged row changes.
			setItemHeight(event.y - rowY(resizingRow));
		}
	}

	private void mouseDoubleClick(Event event) {
		GridItem item = getItem(new Point(event.x, event.y));
		if (item != null) {
			Event selection = new Event();
			selection.item = item;
			notifyListeners(SWT.DefaultSelection, selection);
		}
	}

	// --- painting ------------------------------------------------------------------------------

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		int headerHeight = getHeaderHeight();
		int rowHeaderWidth = getRowHeaderWidth();
		int first = Math.max(0, verticalOffset() / itemHeight);
		for (int row = first; row < items.size(); row++) {
			int y = rowY(row);
			if (y > area.height) {
				break;
			}
			GridItem item = items.get(row);
			for (int column = 0; column < columns.size(); column++) {
				Rectangle cell = getCellBounds(item, column);
				if (cell.x + cell.width < rowHeaderWidth || cell.x > area.width) {
					continue;
				}
				gc.setClipping(clip(cell, rowHeaderWidth, headerHeight, area));
				gc.setFont(getFont());
				columns.get(column).getCellRenderer().paint(gc, cell, item, column, isSelected(row, column));
				if (linesVisible) {
					gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
					gc.drawLine(cell.x + cell.width - 1, cell.y, cell.x + cell.width - 1, cell.y + cell.height - 1);
					gc.drawLine(cell.x, cell.y + cell.height - 1, cell.x + cell.width - 1, cell.y + cell.height - 1);
				}
				if (item == focusItem && columns.get(column) == focusColumn && cellSelectionEnabled) {
					gc.drawFocus(cell.x, cell.y, cell.width - 1, cell.height - 1);
				}
			}
			if (rowHeaderVisible) {
				gc.setClipping(new Rectangle(0, headerHeight, rowHeaderWidth, Math.max(0, area.height - headerHeight)));
				String header = item.getHeaderText() != null ? item.getHeaderText() : String.valueOf(row + 1);
				paintHeader(gc, new Rectangle(0, y, rowHeaderWidth, itemHeight), header, SWT.LEFT);
			}
		}
		if (headerVisible) {
			paintColumnHeaders(gc, area, rowHeaderWidth);
		}
		gc.setClipping((Rectangle) null);
	}

	private static Rectangle clip(Rectangle cell, int left, int top, Rectangle area) {
		return cell.intersection(new Rectangle(left, top, Math.max(0, area.width - left), Math.max(0, area.height - top)));
	}

	private void paintColumnHeaders(GC gc, Rectangle area, int rowHeaderWidth) {
		int rowHeight = headerRowHeight();
		int top = groups.isEmpty() ? 0 : rowHeight;
		gc.setClipping(new Rectangle(rowHeaderWidth, 0, Math.max(0, area.width - rowHeaderWidth), getHeaderHeight()));
		for (int column = 0; column < columns.size(); column++) {
			GridColumn gridColumn = columns.get(column);
			int x = columnX(column);
			if (gridColumn.getColumnGroup() == null) {
				paintHeader(gc, new Rectangle(x, 0, gridColumn.getWidth(), top + rowHeight), gridColumn.getText(),
						gridColumn.getAlignment());
			} else {
				paintHeader(gc, new Rectangle(x, top, gridColumn.getWidth(), rowHeight), gridColumn.getText(),
						gridColumn.getAlignment());
			}
		}
		for (GridColumnGroup group : groups) {
			List<GridColumn> members = group.columns();
			if (members.isEmpty()) {
				continue;
			}
			int start = Integer.MAX_VALUE;
			int end = Integer.MIN_VALUE;
			for (GridColumn member : members) {
				int x = columnX(columns.indexOf(member));
				start = Math.min(start, x);
				end = Math.max(end, x + member.getWidth());
			}
			paintHeader(gc, new Rectangle(start, 0, end - start, rowHeight), group.getText(), SWT.CENTER);
		}
		if (rowHeaderVisible) {
			gc.setClipping((Rectangle) null);
			paintHeader(gc, new Rectangle(0, 0, rowHeaderWidth, getHeaderHeight()), "", SWT.LEFT);
		}
	}

	private void paintHeader(GC gc, Rectangle bounds, String text, int alignment) {
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(bounds);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		gc.setFont(getFont());
		int width = gc.textExtent(text).x;
		int x = bounds.x + DefaultCellRenderer.MARGIN;
		if (alignment == SWT.RIGHT) {
			x = bounds.x + bounds.width - DefaultCellRenderer.MARGIN - width;
		} else if (alignment == SWT.CENTER) {
			x = bounds.x + (bounds.width - width) / 2;
		}
		gc.drawString(text, x, bounds.y + (bounds.height - gc.getFontMetrics().getHeight()) / 2, true);
	}
}
