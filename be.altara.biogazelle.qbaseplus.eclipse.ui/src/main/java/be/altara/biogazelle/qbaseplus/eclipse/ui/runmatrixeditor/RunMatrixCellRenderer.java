package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import org.eclipse.nebula.widgets.grid.DefaultCellRenderer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints a well of the run matrix: one line a shown property, from the top of the cell and without
 * wrapping (the grid clips it to the cell), since the row height is the property count times the line height plus two (see
 * {@link RunMatrixEditor#calculateGridRowHeight()}).
 */
public final class RunMatrixCellRenderer extends DefaultCellRenderer {

	/** Space above the first line. */
	private static final int TOP_MARGIN = 1;

	@Override
	public void paint(GC gc, Rectangle bounds, GridItem item, int column, boolean selected) {
		Grid grid = item.getParent();
		Color background = item.getBackground(column);
		Color foreground = item.getForeground(column);
		if (selected) {
			background = grid.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			foreground = grid.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
		}
		gc.setBackground(background != null ? background : grid.getBackground());
		gc.fillRectangle(bounds);
		gc.setForeground(foreground != null ? foreground : grid.getForeground());
		if (item.getFont(column) != null) {
			gc.setFont(item.getFont(column));
		}
		int lineHeight = gc.getFontMetrics().getHeight();
		int y = bounds.y + TOP_MARGIN;
		for (String line : lines(gc, item.getText(column), -1)) {
			gc.drawString(line, bounds.x + MARGIN, y, true);
			y += lineHeight;
		}
	}
}
