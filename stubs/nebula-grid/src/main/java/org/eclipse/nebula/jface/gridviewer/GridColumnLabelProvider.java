// Stand-in for Nebula's GridColumnLabelProvider, written from the project's callers.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.GridItem;

/**
 * A column label provider that also gives the row header text of each element.
 */
public class GridColumnLabelProvider extends ColumnLabelProvider {

	/**
	 * @return the row header text of the element; null, here, for none (the row number shows)
	 */
	public String getRowHeaderText(Object element) {
		return null;
	}

	@Override
	public void update(ViewerCell cell) {
		super.update(cell);
		String header = getRowHeaderText(cell.getElement());
		// columns that give no header text leave the one another column gave
		if (header != null && cell.getItem() instanceof GridItem) {
			((GridItem) cell.getItem()).setHeaderText(header);
		}
	}
}
