// Stand-in for Nebula's GridTableViewer, written from the project's callers.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

/**
 * A table viewer on a {@link Grid}: one {@link GridItem} per element, the columns filled by their
 * {@link GridViewerColumn}s. A double click on a cell edits it when its column has editing support.
 */
public class GridTableViewer extends AbstractTableViewer {

	private final Grid grid;

	public GridTableViewer(Composite parent) {
		this(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	}

	public GridTableViewer(Composite parent, int style) {
		this(new Grid(parent, style));
	}

	public GridTableViewer(Grid grid) {
		this.grid = grid;
		hookControl(grid);
	}

	public Grid getGrid() {
		return grid;
	}

	@Override
	public Control getControl() {
		return grid;
	}

	// --- rows -----------------------------------------------------------------------------------

	@Override
	protected ViewerRow internalCreateNewRowPart(int style, int rowIndex) {
		GridItem item = rowIndex >= 0 ? new GridItem(grid, style, rowIndex) : new GridItem(grid, style);
		return getViewerRowFromItem(item);
	}

	@Override
	protected ViewerRow getViewerRowFromItem(Widget item) {
		return new GridViewerRow((GridItem) item);
	}

	@Override
	protected Item getItemAt(Point point) {
		return grid.getItem(point);
	}

	@Override
	protected int doGetColumnCount() {
		return grid.getColumnCount();
	}

	@Override
	protected Widget doGetColumn(int index) {
		return grid.getColumn(index);
	}

	@Override
	protected int doIndexOf(Item item) {
		return grid.indexOf((GridItem) item);
	}

	@Override
	protected int doGetItemCount() {
		return grid.getItemCount();
	}

	@Override
	protected void doSetItemCount(int count) {
		while (grid.getItemCount() > count) {
			grid.remove(grid.getItemCount() - 1);
		}
		while (grid.getItemCount() < count) {
			new GridItem(grid, SWT.NONE);
		}
	}

	@Override
	protected Item[] doGetItems() {
		return grid.getItems();
	}

	@Override
	protected Item doGetItem(int index) {
		return grid.getItem(index);
	}

	@Override
	protected void doClear(int index) {
		clearItem(grid.getItem(index));
	}

	@Override
	protected void doClearAll() {
		for (GridItem item : grid.getItems()) {
			clearItem(item);
		}
	}

	private void clearItem(GridItem item) {
		for (int column = 0; column < Math.max(1, grid.getColumnCount()); column++) {
			item.setText(column, "");
			item.setImage(column, null);
		}
	}

	@Override
	protected void doResetItem(Item item) {
		clearItem((GridItem) item);
	}

	@Override
	protected void doRemove(int start, int end) {
		grid.remove(start, end);
	}

	@Override
	protected void doRemoveAll() {
		grid.removeAll();
	}

	@Override
	protected void doRemove(int[] indices) {
		grid.remove(indices);
	}

	@Override
	protected void doShowItem(Item item) {
		grid.showItem((GridItem) item);
	}

	// --- selection --------------------------------------------------------------------------------

	@Override
	protected Item[] doGetSelection() {
		return grid.getSelection();
	}

	@Override
	protected int[] doGetSelectionIndices() {
		return grid.getSelectionIndices();
	}

	@Override
	protected void doDeselectAll() {
		grid.deselectAll();
	}

	@Override
	protected void doSetSelection(Item[] items) {
		GridItem[] gridItems = new GridItem[items.length];
		System.arraycopy(items, 0, gridItems, 0, items.length);
		grid.setSelection(gridItems);
	}

	/**
	 * With cell selection, a refresh keeps the selected cells, not their whole rows.
	 */
	@Override
	protected void preservingSelection(Runnable updateCode) {
		if (!grid.getCellSelectionEnabled()) {
			super.preservingSelection(updateCode);
			return;
		}
		org.eclipse.swt.graphics.Point[] cells = grid.getCellSelection();
		updateCode.run();
		for (org.eclipse.swt.graphics.Point cell : cells) {
			grid.selectCell(cell);
		}
	}

	@Override
	protected void doShowSelection() {
		grid.showSelection();
	}

	@Override
	protected void doSetSelection(int[] indices) {
		grid.setSelection(indices);
	}

	@Override
	protected void doSelect(int[] indices) {
		grid.select(indices);
	}

	// --- editing --------------------------------------------------------------------------------

	@Override
	protected ColumnViewerEditor createViewerEditor() {
		return new GridViewerEditor(this);
	}

	/**
	 * A row of the viewer: a {@link GridItem}.
	 */
	private static final class GridViewerRow extends ViewerRow {

		private final GridItem item;

		GridViewerRow(GridItem item) {
			this.item = item;
		}

		@Override
		public Rectangle getBounds(int columnIndex) {
			return item.getParent().getCellBounds(item, columnIndex);
		}

		@Override
		public Rectangle getBounds() {
			return item.getParent().getItemBounds(item);
		}

		@Override
		public Widget getItem() {
			return item;
		}

		@Override
		public int getColumnCount() {
			return item.getParent().getColumnCount();
		}

		@Override
		public Image getImage(int columnIndex) {
			return item.getImage(columnIndex);
		}

		@Override
		public void setImage(int columnIndex, Image image) {
			item.setImage(columnIndex, image);
		}

		@Override
		public String getText(int columnIndex) {
			return item.getText(columnIndex);
		}

		@Override
		public void setText(int columnIndex, String text) {
			item.setText(columnIndex, text == null ? "" : text);
		}

		@Override
		public Color getBackground(int columnIndex) {
			return item.getBackground(columnIndex);
		}

		@Override
		public void setBackground(int columnIndex, Color color) {
			item.setBackground(columnIndex, color);
		}

		@Override
		public Color getForeground(int columnIndex) {
			return item.getForeground(columnIndex);
		}

		@Override
		public void setForeground(int columnIndex, Color color) {
			item.setForeground(columnIndex, color);
		}

		@Override
		public Font getFont(int columnIndex) {
			return item.getFont(columnIndex);
		}

		@Override
		public void setFont(int columnIndex, Font font) {
			item.setFont(columnIndex, font);
		}

		@Override
		public Control getControl() {
			return item.getParent();
		}

		@Override
		public ViewerRow getNeighbor(int direction, boolean sameLevel) {
			Grid grid = item.getParent();
			int index = grid.indexOf(item) + (direction == ViewerRow.ABOVE ? -1 : 1);
			return index >= 0 && index < grid.getItemCount() ? new GridViewerRow(grid.getItem(index)) : null;
		}

		@Override
		public TreePath getTreePath() {
			return new TreePath(new Object[] { getElement() });
		}

		@Override
		public Object clone() {
			return new GridViewerRow(item);
		}

		@Override
		public Object getElement() {
			return item.getData();
		}
	}
}
