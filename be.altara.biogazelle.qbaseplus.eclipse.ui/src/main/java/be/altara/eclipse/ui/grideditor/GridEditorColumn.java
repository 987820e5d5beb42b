package be.altara.eclipse.ui.grideditor;

/**
 * A column of a {@link GridEditor}.
 */
public interface GridEditorColumn {

	/**
	 * Sizes the column to its content.
	 */
	void pack();

	/**
	 * Removes the column from the grid.
	 */
	void dispose();
}
