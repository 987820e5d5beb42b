// Stand-in for Nebula's GridColumnGroup, written from the project's callers.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Item;

/**
 * A header spanning the {@link GridColumn}s made in it, shown above their own headers.
 */
public class GridColumnGroup extends Item {

	private final Grid parent;
	private final List<GridColumn> columns = new ArrayList<GridColumn>();

	public GridColumnGroup(Grid parent, int style) {
		super(parent, style);
		this.parent = parent;
		parent.addGroup(this);
	}

	public Grid getParent() {
		return parent;
	}

	/** @return the columns of the group, left to right */
	public GridColumn[] getColumns() {
		return columns.toArray(new GridColumn[columns.size()]);
	}

	List<GridColumn> columns() {
		return columns;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		parent.redraw();
	}

	@Override
	public void dispose() {
		if (!isDisposed()) {
			for (GridColumn column : getColumns()) {
				column.dispose();
			}
			parent.removeGroup(this);
		}
		super.dispose();
	}
}
