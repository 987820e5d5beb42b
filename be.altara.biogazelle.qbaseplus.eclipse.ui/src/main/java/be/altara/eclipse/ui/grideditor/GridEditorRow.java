package be.altara.eclipse.ui.grideditor;

import org.eclipse.swt.graphics.Color;

/**
 * A row of a {@link GridEditor}, which knows what each column shows for it.
 */
public interface GridEditorRow {

	/**
	 * @return the text of the row in the column
	 */
	String getColumnText(int columnIndex);

	/**
	 * @return the foreground colour of the row in the column, or null for the default
	 */
	Color getForeground(int columnIndex);
}
