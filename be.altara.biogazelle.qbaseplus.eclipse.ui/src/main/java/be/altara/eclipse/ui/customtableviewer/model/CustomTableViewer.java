package be.altara.eclipse.ui.customtableviewer.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A composite holding a JFace {@link TableViewer} whose elements are {@link CustomTableViewerRow}s
 * and whose columns are {@link CustomTableViewerColumn}s. Subclasses add the columns and rows,
 * then show the rows with setInput(getRowsArray()). When the composite is disposed,
 * {@link #widgetDisposed()} runs and disposes the rows.
 */
public class CustomTableViewer extends Composite {

	private final int tableStyle;

	private TableViewer tableViewer;

	private final List<CustomTableViewerColumn> columns = new ArrayList<CustomTableViewerColumn>();

	private final List<CustomTableViewerRow> rows = new ArrayList<CustomTableViewerRow>();

	public CustomTableViewer(Composite parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Makes the viewer; {@link #initCustomTableViewer()} runs here, before the fields of
	 * subclasses are initialised.
	 *
	 * @param style extra style bits of the table, e.g. SWT.MULTI
	 */
	public CustomTableViewer(Composite parent, int style) {
		super(parent, SWT.NONE);
		// fills a parent with a GridLayout (the callers give no layout data)
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableStyle = style;
		setLayout(new FillLayout());
		initCustomTableViewer();
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				CustomTableViewer.this.widgetDisposed();
			}
		});
	}

	/**
	 * Creates the table viewer: one selected row at a time unless the style says SWT.MULTI,
	 * header and lines shown, an array of rows as input. Subclasses that add to it call this
	 * first.
	 */
	protected void initCustomTableViewer() {
		tableViewer = new TableViewer(this,
				SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | tableStyle);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
	}

	/**
	 * Runs when the viewer is disposed; subclasses detach from their model and then call this,
	 * which disposes the rows.
	 */
	public void widgetDisposed() {
		clearRows();
	}

	public final TableViewer getTableViewer() {
		return tableViewer;
	}

	/**
	 * @param input the elements to show, normally {@link #getRowsArray()}; null shows nothing
	 */
	public final void setInput(Object input) {
		tableViewer.setInput(input);
	}

	/**
	 * Sizes every column to its content.
	 */
	@Override
	public void pack() {
		for (TableColumn column : tableViewer.getTable().getColumns()) {
			column.pack();
		}
	}

	/**
	 * Redraws the row.
	 */
	final void update(CustomTableViewerRow row) {
		if (!tableViewer.getTable().isDisposed()) {
			tableViewer.update(row, null);
		}
	}

	public final void addColumn(CustomTableViewerColumn column) {
		columns.add(column);
	}

	public final void addRow(CustomTableViewerRow row) {
		rows.add(row);
	}

	/**
	 * Removes the row and disposes it; the table shows the change at the next setInput.
	 */
	public final void removeRow(CustomTableViewerRow row) {
		if (rows.remove(row)) {
			row.dispose();
		}
	}

	public final CustomTableViewerRow getRow(int index) {
		return rows.get(index);
	}

	public final int getNumberOfRows() {
		return rows.size();
	}

	/**
	 * @return the rows, in the order they were added
	 */
	public final CustomTableViewerRow[] getRowsArray() {
		return rows.toArray(new CustomTableViewerRow[rows.size()]);
	}

	/**
	 * Disposes all rows.
	 */
	public final void clearRows() {
		for (CustomTableViewerRow row : getRowsArray()) {
			row.dispose();
		}
		rows.clear();
	}

	/**
	 * Disposes all columns.
	 */
	public final void clearColumns() {
		for (CustomTableViewerColumn column : columns) {
			column.dispose();
		}
		columns.clear();
	}

	/**
	 * Disposes all rows and columns.
	 */
	public final void clearTable() {
		clearRows();
		clearColumns();
	}

	public final void addSelectionChangedListener(ISelectionChangedListener listener) {
		tableViewer.addSelectionChangedListener(listener);
	}

	public final void removeSelectionChangedListener(ISelectionChangedListener listener) {
		tableViewer.removeSelectionChangedListener(listener);
	}

	public final void setSelection(ISelection selection) {
		tableViewer.setSelection(selection);
	}

	public final void addDoubleClickListener(IDoubleClickListener listener) {
		tableViewer.addDoubleClickListener(listener);
	}
}
