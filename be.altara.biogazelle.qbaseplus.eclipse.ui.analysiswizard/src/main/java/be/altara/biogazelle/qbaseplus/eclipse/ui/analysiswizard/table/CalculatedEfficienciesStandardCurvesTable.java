package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.text.DecimalFormat;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * {@link AnalysisWizardTable} that holds the
 * {@link CalculatedEfficienciesStandardCurvesTableDataElement}s of the calculations standard curves table.
 * </p>
 * <p>
 * This table has 2 columns:
 * <ul>
 * <li>the sample name of the unknown / standard sample</li>
 * <li>the quantity of the unknown / standard sample</li>
 * </ul>
 * </p>
 */
public final class CalculatedEfficienciesStandardCurvesTable extends AnalysisWizardTable {

	/**
	 * Created in createColumns; the quantity label provider uses it, so columns must be created
	 * before any row is rendered.
	 */
	DecimalFormat decimalFormat;

	private static final int			MINIMUM_HEIGHT_FOR_TABLE	= 165;
	private static final String			QUANTITY_COLUMN_TITLE		= "Quantity";
	private static final String			SAMPLE_NAME_COLUMN_TITLE	= "Sample Name";
	private static final int			WIDTH_HINT_TABLE			= 360;

	/**
	 * Example: 1234.5 is shown as "1,234.500" with English-locale symbols; the grouping and
	 * decimal signs follow the default locale.
	 */
	public static final String	NORMAL_PATTERN = "#,##0.000";

	/**
	 * @param parent
	 *            the parent used for the creation of this table
	 * @param style
	 *            the style of this table
	 */
	public CalculatedEfficienciesStandardCurvesTable(final Composite parent, final int style) {
		super(parent, style);
	}

	@Override
	protected boolean setTableHeaderVisible() {
		return true;
	}

	@Override
	protected int getWidhtHintTable() {
		return WIDTH_HINT_TABLE;
	}

	/** {@inheritDoc} */
	@Override
	protected void createColumns() {

		// create a decimal format that is used to format the quantity
		decimalFormat = new DecimalFormat(NORMAL_PATTERN);

		TableViewerColumn column = createTableViewerColumn(230, SAMPLE_NAME_COLUMN_TITLE);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				CalculatedEfficienciesStandardCurvesTableDataElement dataElement = (CalculatedEfficienciesStandardCurvesTableDataElement) element;
				return dataElement.getSampleName();
			}
		});

		column = createWeightColumn(100, QUANTITY_COLUMN_TITLE);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				CalculatedEfficienciesStandardCurvesTableDataElement dataElement = (CalculatedEfficienciesStandardCurvesTableDataElement) element;
				// A missing sample or a null quantity shows an empty cell.
				if (dataElement.getQuantity() != null) {
					return decimalFormat.format(dataElement.getQuantity());
				}
				return "";
			}
		});
		// Sets a fixed pixel width of 100 on the SWT column.
		column.getColumn().setWidth(100);

	}

	@Override
	protected GridData getGridDataForTableComposite() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.minimumHeight = MINIMUM_HEIGHT_FOR_TABLE;
		gridData.heightHint = MINIMUM_HEIGHT_FOR_TABLE;
		return gridData;
	}

	@Override
	protected List<CalculatedEfficienciesStandardCurvesTableDataElement> getTableInput() {
		// The provider's list is null until it has been set, so the table input can be null.
		return CalculatedEfficienciesStandardCurvesTableDataProvider.getInstance().getStandardCurvesTableDataElements();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The viewer's control is disabled directly as well as through the superclass.
		getTableViewer().getControl().setEnabled(enabled);
		super.setEnabled(enabled);
	}
}
