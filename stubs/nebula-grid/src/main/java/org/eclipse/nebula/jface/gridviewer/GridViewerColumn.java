// Stand-in for Nebula's GridViewerColumn, written from the project's callers.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;

/**
 * The viewer side of a {@link GridColumn}: its label provider and editing support.
 */
public class GridViewerColumn extends ViewerColumn {

	private final GridColumn column;

	/**
	 * Makes a new column at the right of the viewer's grid.
	 */
	public GridViewerColumn(GridTableViewer viewer, int style) {
		this(viewer, new GridColumn(viewer.getGrid(), style));
	}

	public GridViewerColumn(GridTableViewer viewer, GridColumn column) {
		super(viewer, column);
		this.column = column;
	}

	public GridColumn getColumn() {
		return column;
	}
}
