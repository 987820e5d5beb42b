/*
 * Base composite for the analysis wizard tables. Subclasses supply the columns, input, sizes and
 * an optional label and buttons through hook methods that the constructor calls. The constructor
 * creates a holder composite on the parent, then adds the label, a TableViewer whose columns are
 * sized by a TableColumnLayout, and finally the buttons. Because the hooks run during
 * construction, subclass fields that have initializers are not yet set when the hooks are called.
 * refreshTable reloads the rows by calling getTableInput again.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class AnalysisWizardTable extends Composite {

	private TableColumnLayout tableColumnLayout;
	protected static final int WINDOWS_CHECKBOX_MIN_WIDTH = 30;
	private TableViewer tableViewer;

	public AnalysisWizardTable(final Composite parent, int style, int heightHitTableCompositeHolder) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		gridData.horizontalSpan = 2;
		setLayoutData(gridData);

		// The holder is a child of parent, not of this composite, so it is laid out as a sibling
		// that follows this composite.
		final Composite tableCompositeHolder = new Composite(parent, SWT.NONE);
		final GridData gridDataForTableComposite = getGridDataForTableComposite();
		// A hint of zero or less keeps whatever height the subclass grid data already carries.
		if(heightHitTableCompositeHolder > 0){
			gridDataForTableComposite.heightHint = heightHitTableCompositeHolder;
		}
		tableCompositeHolder.setLayoutData(gridDataForTableComposite);
		tableCompositeHolder.setLayout(getTableCompositeLayout());
		if (createLabel()) {
			createLabel(tableCompositeHolder);
		}
		createTable(tableCompositeHolder);
		if (createButtons()) {
			createButtons(tableCompositeHolder);
		}
	}

	public AnalysisWizardTable(final Composite parent, int style) {
		this(parent, style, 0);
	}


	protected GridLayout getTableCompositeLayout() {
		final GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = 0;
		return gridLayout;
	}
	protected void createButtons(final Composite tableCompositeHolder) {
	}
	protected void createLabel(final Composite tableCompositeHolder) {
	}

	private void createTable(final Composite tableCompositeHolder) {
		// TableColumnLayout expects the table to be the only child of its composite, so the table
		// gets a dedicated holder.
		final Composite tableHolder = new Composite(tableCompositeHolder, SWT.NONE);
		final GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, false, true);
		tableLayoutData.horizontalSpan = 2;
		tableLayoutData.widthHint = getWidhtHintTable();
		tableLayoutData.minimumWidth = getWidhtHintTable();
		tableHolder.setLayoutData(tableLayoutData);

		this.tableColumnLayout = new TableColumnLayout();
		tableHolder.setLayout(this.tableColumnLayout);
		this.tableViewer = new TableViewer(tableHolder, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		// Columns are created before the input is set, so every column has its label provider when
		// rows are first shown.
		createColumns();
		final Table table = this.tableViewer.getTable();
		table.setHeaderVisible(setTableHeaderVisible());
		table.setLinesVisible(true);

		this.tableViewer.setContentProvider(new ArrayContentProvider());
		this.tableViewer.setInput(getTableInput());

		final GridData tableGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.tableViewer.getControl().setLayoutData(tableGD);
	}

	protected TableViewerColumn createTableViewerColumn(final int columnWidth, final String headerText) {
		final TableViewerColumn tableViewerColumn = new TableViewerColumn(this.tableViewer, SWT.NONE);
		final TableColumn column = tableViewerColumn.getColumn();
		// A pixel width that is resizable and has the column trim added to it.
		getTableColumnLayout().setColumnData(column, new ColumnPixelData(columnWidth, true, true));
		column.setText(headerText);
		return tableViewerColumn;
	}
	protected TableViewerColumn createWeightColumn(final int columnWeigth, final String headerText) {
		final TableViewerColumn tableViewerColumn = new TableViewerColumn(this.tableViewer, SWT.NONE);
		final TableColumn column = tableViewerColumn.getColumn();
		// Weight columns split the free width in proportion to their weights, each getting at
		// least 20 pixels.
		getTableColumnLayout().setColumnData(column, new ColumnWeightData(columnWeigth,20) );
		column.setText(headerText);
		return tableViewerColumn;
	}

	protected abstract boolean setTableHeaderVisible();
	protected abstract int getWidhtHintTable();
	protected abstract void createColumns();
	protected abstract GridData getGridDataForTableComposite();
	protected abstract List<?> getTableInput();
	protected boolean createLabel(){
		return false;
	}

	protected boolean createButtons(){
		return false;
	}

	public void refreshTable(){
		// Setting the input again makes the viewer fetch and label every row anew.
		this.tableViewer.setInput(getTableInput());
	}

	protected TableViewer getTableViewer() {
		return tableViewer;
	}


	private TableColumnLayout getTableColumnLayout() {
		return tableColumnLayout;
	}

}
