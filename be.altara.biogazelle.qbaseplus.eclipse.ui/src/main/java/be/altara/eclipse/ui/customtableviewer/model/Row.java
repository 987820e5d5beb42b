package be.altara.eclipse.ui.customtableviewer.model;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * An element of a {@link CustomTableViewer}: one table row, with what the columns show for it
 * unless they say otherwise.
 */
public interface Row {

	/**
	 * @return the text of the row
	 */
	String getText();

	/**
	 * @return the image of the row, or null
	 */
	Image getImage();

	/**
	 * @return the foreground colour of the row, or null for the default
	 */
	Color getForeground();

	/**
	 * @return the background colour of the row, or null for the default
	 */
	Color getBackground();
}
