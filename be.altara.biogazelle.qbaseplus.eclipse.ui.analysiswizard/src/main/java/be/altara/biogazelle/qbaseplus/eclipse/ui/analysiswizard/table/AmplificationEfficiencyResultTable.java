/*
 * Shows the efficiency table: a target-name column, followed either by read-only computed E and
 * SE(E) columns or by two editable user-defined columns, depending on custom mode. Rows come from
 * the shared AmplificationEfficiencyTableDataProvider list. The base class builds the label, the
 * table and the columns during construction. setCustomMode disposes all columns and rebuilds them
 * for the new mode, restoring their previous pixel widths. The SE editing support calls
 * refreshTable after each edit, so every row is redrawn.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public final class AmplificationEfficiencyResultTable extends AnalysisWizardTable{

	private static final int WIDTH_HINT_TABLE = 400;
	private static final String AE_TABLE_HEADER_LABEL_TEXT = "Provided efficiencies";
	private static final String SE_COLUMN_TITLE = "SE(E)";
	private static final String E_COLUMN_TITLE = "E";
	private static final String TARGET_NAME_COLUMN_TITLE = "Target name";
	private static final String E_USER_DEFINED = "E user defined";
	private static final String SE_USER_DEFINED = "SE user defined";
	/**
	 * Assigned by createLabel while the superclass constructor runs. Having no field initializer,
	 * it keeps that value once this class's own fields are initialized.
	 */
	private Label amplificationEfficienciesTableHeaderLabel;
	/**
	 * The base constructor calls createColumns before this initializer runs, when the field
	 * already holds false, so the table always starts with the read-only columns.
	 */
	private boolean customMode = false;

	public AmplificationEfficiencyResultTable(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected boolean setTableHeaderVisible(){
		return true;
	}

	@Override
	protected int getWidhtHintTable() {
		return WIDTH_HINT_TABLE;
	}

	@Override
	protected void createColumns() {
		createTargetNameColumn();
		if(isCustomMode()){
			createCustomColumns();
		} else {
			createErrorColumns();
		}
	}

	private void createTargetNameColumn(){
		// A fixed 200-pixel column. The other two columns each take weight 20, so they share the
		// remaining width equally.
		final TableViewerColumn targetNameColumn = createTableViewerColumn(200, TARGET_NAME_COLUMN_TITLE);
		targetNameColumn.getColumn().setAlignment(SWT.CENTER);
		targetNameColumn.setLabelProvider(
				new ColumnLabelProvider(){
					@Override
					public String getText(final Object element) {
						final AmplificationEfficiencyDataElement aeTableData = (AmplificationEfficiencyDataElement) element;
						return aeTableData.getTargetName();
					}
				});

	}

	private void createErrorColumns(){
		final TableViewerColumn errorColumn = createWeightColumn(20, E_COLUMN_TITLE);
		errorColumn.getColumn().setAlignment(SWT.CENTER);
		errorColumn.setLabelProvider(
				new ColumnLabelProvider(){
					@Override
					public String getText(final Object element) {
						final AmplificationEfficiencyDataElement aeTableData = (AmplificationEfficiencyDataElement) element;
						// getError yields the computed efficiency E, which is the value this "E"
						// column shows.
						if(aeTableData.getError() != null){
							return aeTableData.getError();
						}
						return null;
					}
				});
		final TableViewerColumn standardErrorColumn = createWeightColumn(20, SE_COLUMN_TITLE);
		standardErrorColumn.getColumn().setAlignment(SWT.CENTER);
		standardErrorColumn.setLabelProvider(
				new ColumnLabelProvider(){
					@Override
					public String getText(final Object element) {
						final AmplificationEfficiencyDataElement aeTableData = (AmplificationEfficiencyDataElement) element;
						if(aeTableData.getStandardError() != null){
							return aeTableData.getStandardError();
						}
						return null;
					}
				});
	}

	private void createCustomColumns(){
		final TableViewerColumn customEColumn = createWeightColumn(20, E_USER_DEFINED);
		customEColumn.getColumn().setAlignment(SWT.CENTER);
		customEColumn.setLabelProvider(
				new ColumnLabelProvider(){
					@Override
					public String getText(final Object element) {
						final AmplificationEfficiencyDataElement aeTableData = (AmplificationEfficiencyDataElement) element;
						if(aeTableData.getCustomEValue() != null){
							return aeTableData.getCustomEValue();
						}
						return null;
					}
				});
		// The E editor only redraws its own row after a commit. The SE editor below is also given
		// this table, so it can reload every row.
		customEColumn.setEditingSupport(new AmplificationEfficiencyCustomEColumnEditingSupport(getTableViewer()));
		final TableViewerColumn customSEColumn = createWeightColumn(20, SE_USER_DEFINED);
		customSEColumn.getColumn().setAlignment(SWT.CENTER);
		customSEColumn.setLabelProvider(
				new ColumnLabelProvider(){
					@Override
					public String getText(final Object element) {
						final AmplificationEfficiencyDataElement aeTableData = (AmplificationEfficiencyDataElement) element;
						if(aeTableData.getValueForCustomAEErrorColumn() != null){
							return aeTableData.getValueForCustomAEErrorColumn();
						}
						return null;
					}
				});
		customSEColumn.setEditingSupport(new AmplificationEfficiencyCustomSEColumnEditingSupport(getTableViewer(), this));
	}

	@Override
	protected GridData getGridDataForTableComposite() {
		// Fills in both directions but grabs only vertical space, so the width comes from the
		// table's width hint.
		return new GridData(SWT.FILL, SWT.FILL, false, true);
	}

	@Override
	protected List<?> getTableInput() {
		// Read again on each refreshTable, so a list replaced in the provider is picked up. A null
		// list leaves the table empty, because ArrayContentProvider turns it into no elements.
		return AmplificationEfficiencyTableDataProvider.getInstance().getAeTableDataElementsList();
	}

	@Override
	protected boolean createLabel(){
		return true;
	}

	@Override
	protected void createLabel(Composite tableCompositeHolder) {
		final GridData headerLabelGridData;
		amplificationEfficienciesTableHeaderLabel = new Label(tableCompositeHolder, SWT.NONE);
		headerLabelGridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		// Spans both columns of the two-column holder layout, so the label sits on its own row
		// above the table.
		headerLabelGridData.horizontalSpan = 2;
		amplificationEfficienciesTableHeaderLabel.setLayoutData(headerLabelGridData);
		amplificationEfficienciesTableHeaderLabel.setText(AE_TABLE_HEADER_LABEL_TEXT);
	}

	public void setLablelText(String text){
		// Valid only after construction, since the label is created while the base constructor
		// runs.
		amplificationEfficienciesTableHeaderLabel.setText(text);
	}

	@Override
	protected GridLayout getTableCompositeLayout() {
		final GridLayout gridLayout = new GridLayout(2, false);
		// Places this table 40 pixels lower than the base layout, whose top margin is zero.
		gridLayout.marginTop = 40;
		return gridLayout;
	}

	@Override
	public void setEnabled(boolean enablement){
		getTableViewer().getControl().setEnabled(enablement);
		amplificationEfficienciesTableHeaderLabel.setEnabled(enablement);
		super.setEnabled(enablement);
	}

	private boolean isCustomMode(){
		return this.customMode;
	}

	public void setCustomMode(boolean isCustom){
		this.customMode = isCustom;
		// Redraw is suspended while the columns are disposed and recreated, so the table is not
		// painted in its empty, column-less state.
		getTableViewer().getTable().setRedraw(false);
		// Sized to the current column count, which is three in either mode, so the saved widths
		// map back by index onto the rebuilt columns.
		int[] widthsOfColumns = new int[getTableViewer().getTable().getColumnCount()];
		desrtroyColumns(widthsOfColumns);
		createColumns();
		reinitializeWidthOfColumns(widthsOfColumns);
		getTableViewer().getTable().setRedraw(true);
	}

	private void desrtroyColumns(int[] widthsOfColumns){
		// Records each column's width at the same index before disposing it. The array must be at
		// least as long as the column count.
		final TableColumn[] columns = getTableViewer().getTable().getColumns();
		int width = 0;
		for (int i = 0; i < columns.length; i++) {
			widthsOfColumns[i] = columns[i].getWidth();
			columns[i].dispose();
		}
	}

	private void reinitializeWidthOfColumns(int[] widthsOfColumns){
		final TableColumn[] columns = getTableViewer().getTable().getColumns();
		int width = 0;
		for (int i = 0; i < columns.length; i++) {
			// A width read as 0 (a column not laid out since its last rebuild) is not restored: it
			// would pin the column at 0 pixels and hide it.
			if (widthsOfColumns[i] > 0) {
				columns[i].setWidth(widthsOfColumns[i]);
			}
		}
	}

}
