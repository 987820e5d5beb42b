// Stand-in for Nebula's default cell renderer, written from the project's callers.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints the background, image and text of a cell, the text aligned as the column says and, when
 * the column wraps words, broken into lines that fit.
 */
public class DefaultCellRenderer extends GridCellRenderer {

	/** Space between the cell's edges and its content. */
	public static final int MARGIN = 3;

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
		int x = bounds.x + MARGIN;
		Image image = item.getImage(column);
		if (image != null) {
			gc.drawImage(image, x, bounds.y + MARGIN);
			x += image.getBounds().width + MARGIN;
		}
		GridColumn gridColumn = grid.getColumn(column);
		int width = bounds.x + bounds.width - MARGIN - x;
		int y = bounds.y + MARGIN;
		for (String line : lines(gc, item.getText(column), gridColumn.getWordWrap() ? width : -1)) {
			int lineWidth = gc.textExtent(line).x;
			int lineX = x;
			if (gridColumn.getAlignment() == SWT.RIGHT) {
				lineX = x + width - lineWidth;
			} else if (gridColumn.getAlignment() == SWT.CENTER) {
				lineX = x + (width - lineWidth) / 2;
			}
			gc.drawString(line, lineX, y, true);
			y += gc.getFontMetrics().getHeight();
		}
	}

	/**
	 * @param width the width to wrap words at, or -1 for none
	 * @return the lines of the text: its own lines, each broken at spaces to fit the width
	 */
	public static List<String> lines(GC gc, String text, int width) {
		List<String> result = new ArrayList<String>();
		for (String line : text.split("\r?\n", -1)) {
			if (width < 0 || gc.textExtent(line).x <= width) {
				result.add(line);
				continue;
			}
			StringBuilder current = new StringBuilder();
			for (String word : line.split(" ")) {
				String candidate = current.length() == 0 ? word : current + " " + word;
				if (current.length() > 0 && gc.textExtent(candidate).x > width) {
					result.add(current.toString());
					current = new StringBuilder(word);
				} else {
					current = new StringBuilder(candidate);
				}
			}
			result.add(current.toString());
		}
		return result;
	}
}
