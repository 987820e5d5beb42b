package be.altara.eclipse.ui.grideditor;

import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;

/**
 * An editor that shows {@link GridEditorRow}s in a Nebula {@link Grid}, one
 * {@link GridEditorColumn} per grid column.
 */
public interface GridEditor {

	/**
	 * @return the grid widget
	 */
	Grid getGrid();

	/**
	 * @return the viewer on the grid
	 */
	GridTableViewer getGridTableViewer();

	/**
	 * Redraws the row, from any thread.
	 *
	 * @param properties the changed properties, or null for all
	 */
	void update(GridEditorRow row, String[] properties);

	/**
	 * Redraws the whole editor, from any thread.
	 */
	void refreshGridEditor();
}
