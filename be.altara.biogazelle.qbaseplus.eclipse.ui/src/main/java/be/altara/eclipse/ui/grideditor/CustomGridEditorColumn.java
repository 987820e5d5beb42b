package be.altara.eclipse.ui.grideditor;

import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;

/**
 * A column of a {@link CustomGridEditor}, made when constructed, with the label provider of
 * {@link #createGridEditorColumnLabelProvider()}.
 */
public abstract class CustomGridEditorColumn implements GridEditorColumn {

	private final GridEditor gridEditor;

	private final GridViewerColumn gridViewerColumn;

	/**
	 * The largest width {@link #pack()} gives; 0 for no limit.
	 */
	private int maxColumnWidth;

	/**
	 * Makes a column at the right of the grid.
	 */
	public CustomGridEditorColumn(GridEditor gridEditor) {
		this(gridEditor, new GridColumn(gridEditor.getGrid(), SWT.NONE));
	}

	/**
	 * Makes a column at the given place of the grid.
	 *
	 * @param style the SWT style of the grid column
	 * @param index the place of the column among the grid's columns
	 */
	public CustomGridEditorColumn(GridEditor gridEditor, int style, int index) {
		this(gridEditor, new GridColumn(gridEditor.getGrid(), style, index));
	}

	/**
	 * Makes a column under a column group's header.
	 *
	 * @param style the SWT style of the grid column
	 */
	public CustomGridEditorColumn(GridEditor gridEditor, GridColumnGroup columnGroup, int style) {
		this(gridEditor, new GridColumn(columnGroup, style));
	}

	/**
	 * {@link #initGridEditorColumn()} runs here, before the fields of subclasses are
	 * initialised.
	 */
	private CustomGridEditorColumn(GridEditor gridEditor, GridColumn gridColumn) {
		this.gridEditor = gridEditor;
		this.gridViewerColumn = new GridViewerColumn(gridEditor.getGridTableViewer(), gridColumn);
		initGridEditorColumn();
	}

	/**
	 * Sets the label provider. Subclasses that add to the column call this first.
	 */
	protected void initGridEditorColumn() {
		gridViewerColumn.setLabelProvider(createGridEditorColumnLabelProvider());
	}

	/**
	 * @return what the column shows for each row
	 */
	protected abstract CustomGridEditorColumnLabelProvider createGridEditorColumnLabelProvider();

	public final GridEditor getGridEditor() {
		return gridEditor;
	}

	public final GridViewerColumn getGridViewerColumn() {
		return gridViewerColumn;
	}

	public final GridColumn getGridColumn() {
		return gridViewerColumn.getColumn();
	}

	/**
	 * @param text the header text
	 */
	public final void setText(String text) {
		getGridColumn().setText(text);
	}

	/**
	 * @param alignment SWT.LEFT, SWT.CENTER or SWT.RIGHT
	 */
	public final void setAlignment(int alignment) {
		getGridColumn().setAlignment(alignment);
	}

	/**
	 * @param maxColumnWidth the largest width {@link #pack()} gives; 0 for no limit
	 */
	public final void setMaxColumnWidth(int maxColumnWidth) {
		this.maxColumnWidth = maxColumnWidth;
	}

	/**
	 * Sizes the column to its content, at most to its maximum width.
	 */
	public void pack() {
		getGridColumn().pack();
		if (maxColumnWidth > 0 && getGridColumn().getWidth() > maxColumnWidth) {
			getGridColumn().setWidth(maxColumnWidth);
		}
	}

	public void dispose() {
		if (!getGridColumn().isDisposed()) {
			getGridColumn().dispose();
		}
	}
}
