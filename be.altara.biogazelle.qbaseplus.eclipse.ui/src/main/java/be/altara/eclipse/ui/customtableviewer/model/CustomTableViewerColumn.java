package be.altara.eclipse.ui.customtableviewer.model;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;

/**
 * A column of a {@link CustomTableViewer}, made at the right of the table when constructed.
 */
public class CustomTableViewerColumn {

	private final CustomTableViewer customTableViewer;

	private TableViewerColumn tableViewerColumn;

	/**
	 * Makes the column; {@link #initCustomTableViewerColumn()} runs here, before the fields
	 * of subclasses are initialised.
	 *
	 * @param customTableViewer the viewer the column belongs to
	 */
	public CustomTableViewerColumn(CustomTableViewer customTableViewer) {
		this.customTableViewer = customTableViewer;
		initCustomTableViewerColumn();
	}

	/**
	 * Creates the table column with the label provider of
	 * {@link #createCustomTableViewerColumnLabelProvider()}. Subclasses that add to it call
	 * this first.
	 */
	protected void initCustomTableViewerColumn() {
		tableViewerColumn = new TableViewerColumn(getTableViewer(), SWT.NONE);
		tableViewerColumn.setLabelProvider(createCustomTableViewerColumnLabelProvider());
	}

	/**
	 * @return the label provider of the column; the default one shows the rows' own text
	 */
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider();
	}

	public final CustomTableViewer getCustomTableViewer() {
		return customTableViewer;
	}

	public final TableViewer getTableViewer() {
		return customTableViewer.getTableViewer();
	}

	public final TableViewerColumn getTableViewerColumn() {
		return tableViewerColumn;
	}

	/**
	 * @param text the header text
	 */
	public final void setText(String text) {
		tableViewerColumn.getColumn().setText(text);
	}

	/**
	 * @param alignment SWT.LEFT, SWT.CENTER or SWT.RIGHT
	 */
	public final void setAlignment(int alignment) {
		tableViewerColumn.getColumn().setAlignment(alignment);
	}

	/**
	 * @param width the width in pixels
	 */
	public final void setWidth(int width) {
		tableViewerColumn.getColumn().setWidth(width);
	}

	/**
	 * @return the header text; subclasses that compute it override this and call
	 *         {@link #updateHeader()} when it changes
	 */
	protected String getHeader() {
		return tableViewerColumn.getColumn().getText();
	}

	/**
	 * Shows {@link #getHeader()} as the header text.
	 */
	public final void updateHeader() {
		setText(getHeader());
	}

	/**
	 * Removes the column from the table.
	 */
	public void dispose() {
		if (!tableViewerColumn.getColumn().isDisposed()) {
			tableViewerColumn.getColumn().dispose();
		}
	}
}
