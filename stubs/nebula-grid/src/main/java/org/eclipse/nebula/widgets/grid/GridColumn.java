// Stand-in for Nebula's GridColumn, written from the project's callers.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Item;

/**
 * A column of a {@link Grid}: header text, width, alignment, word wrapping, whether its cells can
 * be selected and the renderer that paints them.
 */
public class GridColumn extends Item {

	/** Width of a new column. */
	private static final int DEFAULT_WIDTH = 60;

	private final Grid parent;
	private final GridColumnGroup group;
	private int width = DEFAULT_WIDTH;
	private int alignment = SWT.LEFT;
	private boolean wordWrap;
	private boolean cellSelectionEnabled = true;
	private GridCellRenderer cellRenderer = new DefaultCellRenderer();

	public GridColumn(Grid parent, int style) {
		this(parent, style, -1);
	}

	/**
	 * @param index the place among the grid's columns, or -1 for the end
	 */
	public GridColumn(Grid parent, int style, int index) {
		super(parent, style);
		this.parent = parent;
		this.group = null;
		parent.addColumn(this, index);
	}

	/**
	 * Makes a column under the group's header, after the group's other columns.
	 */
	public GridColumn(GridColumnGroup group, int style) {
		super(group.getParent(), style);
		this.parent = group.getParent();
		this.group = group;
		int index = -1;
		if (!group.columns().isEmpty()) {
			index = parent.indexOf(group.columns().get(group.columns().size() - 1)) + 1;
		}
		group.columns().add(this);
		parent.addColumn(this, index);
	}

	public Grid getParent() {
		return parent;
	}

	/** @return the group the column is in, or null */
	public GridColumnGroup getColumnGroup() {
		return group;
	}

	@Override
	public void dispose() {
		if (!isDisposed()) {
			if (group != null) {
				group.columns().remove(this);
			}
			parent.removeColumn(this);
		}
		super.dispose();
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		parent.redraw();
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		checkWidget();
		this.width = Math.max(0, width);
		parent.columnsChanged();
	}

	/** @return SWT.LEFT, SWT.CENTER or SWT.RIGHT */
	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		parent.redraw();
	}

	public boolean getWordWrap() {
		return wordWrap;
	}

	/** @param wordWrap whether cell texts are broken into lines that fit the width */
	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
		parent.redraw();
	}

	public boolean getCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	/** @param enabled whether the cells of this column can be selected */
	public void setCellSelectionEnabled(boolean enabled) {
		this.cellSelectionEnabled = enabled;
		if (!enabled) {
			parent.deselectColumnCells(this);
		}
	}

	public GridCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public void setCellRenderer(GridCellRenderer renderer) {
		this.cellRenderer = renderer;
		parent.redraw();
	}

	/**
	 * Sizes the column to its header and its cells' texts (their longest line; wrapped columns are
	 * sized as if they did not wrap).
	 */
	public void pack() {
		checkWidget();
		GC gc = new GC(parent);
		try {
			int result = gc.textExtent(getText()).x;
			int index = parent.indexOf(this);
			for (GridItem item : parent.getItems()) {
				int itemWidth = 0;
				for (String line : DefaultCellRenderer.lines(gc, item.getText(index), -1)) {
					itemWidth = Math.max(itemWidth, gc.textExtent(line).x);
				}
				if (item.getImage(index) != null) {
					itemWidth += item.getImage(index).getBounds().width + DefaultCellRenderer.MARGIN;
				}
				result = Math.max(result, itemWidth);
			}
			setWidth(result + 4 * DefaultCellRenderer.MARGIN);
		} finally {
			gc.dispose();
		}
	}
}
