package be.altara.eclipse.ui.grideditor;

import org.eclipse.swt.graphics.Color;

/**
 * A row of a {@link CustomGridEditor}; it shows nothing of its own until a subclass says what.
 */
public class CustomGridEditorRow implements GridEditorRow {

	private GridEditor gridEditor;

	private boolean disposed;

	public CustomGridEditorRow() {
	}

	/**
	 * @return the editor that shows the row, or null
	 */
	public final GridEditor getGridEditor() {
		return gridEditor;
	}

	/**
	 * @param gridEditor the editor that shows the row, or null
	 */
	public final void setGridEditor(GridEditor gridEditor) {
		this.gridEditor = gridEditor;
	}

	/**
	 * @return ""
	 */
	public String getColumnText(int columnIndex) {
		return "";
	}

	/**
	 * @return null, the default colour
	 */
	public Color getForeground(int columnIndex) {
		return null;
	}

	/**
	 * Detaches the row from its editor.
	 */
	public void dispose() {
		gridEditor = null;
		disposed = true;
	}

	/**
	 * @return whether {@link #dispose()} ran
	 */
	public final boolean isDisposed() {
		return disposed;
	}
}
