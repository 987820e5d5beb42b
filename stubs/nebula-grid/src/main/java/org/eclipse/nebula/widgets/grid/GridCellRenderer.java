// Stand-in for Nebula's GridCellRenderer, written from the project's callers.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints the cells of a {@link GridColumn}.
 */
public abstract class GridCellRenderer {

	/**
	 * Paints the cell of the item in the column within the bounds; the GC is clipped to them.
	 *
	 * @param selected whether the cell (or its row) is selected
	 */
	public abstract void paint(GC gc, Rectangle bounds, GridItem item, int column, boolean selected);
}
