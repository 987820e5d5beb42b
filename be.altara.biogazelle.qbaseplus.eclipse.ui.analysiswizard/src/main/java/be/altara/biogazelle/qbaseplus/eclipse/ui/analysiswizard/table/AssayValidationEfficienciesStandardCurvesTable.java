/*
 * Shows the standard curve data elements held by the AssayValidationStandardCurvesTableProvider
 * singleton in a three-column table: sample name, quantity and a checkbox image. The base table
 * calls the overridden hooks to build the header, the columns, the layout data and the input.
 * getTableInput returns the provider's own list reference, so the rows are whatever list was last
 * set there. Clicking the checkbox cell goes through AssayValidationStandardCurvesEditingSupport,
 * which may change the row's sample type before it stores the flag, and the image is then redrawn
 * from isSelected.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * {@link AnalysisWizardTable} that holds the {@link AssayValidationEfficienciesStandardCurvesTableDataElement}s of the
 * efficiencies standard curves table.
 * </p>
 * <p>
 * This table has 3 columns:
 * <ul>
 * <li>the sample name of the unknown / standard sample</li>
 * <li>the quantity of the unknown / standard sample</li>
 * <li>the check box column</li>
 * </ul>
 * </p>
 */
public final class AssayValidationEfficienciesStandardCurvesTable extends AnalysisWizardTable {

	protected static final String		QUANTITY_COLUMN_TITLE				= "Quantity";
	protected static final String		SAMPLE_NAME_COLUMN_TITLE			= "Sample Name";

	private static final String			REMOVE_COLUMN_TITLE					= "remove";

	private static final int			MINIMUM_HEIGHT_FOR_TABLE			= 150;
	private static final int			WIDTH_HINT_TABLE					= 400;

	/**
	 * @param parent
	 *            the parent used for the creation of this table
	 * @param style
	 *            the style of this table
	 */
	public AssayValidationEfficienciesStandardCurvesTable(final Composite parent, final int style) {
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

	@Override
	protected void createColumns() {

		TableViewerColumn column = createTableViewerColumn(220, SAMPLE_NAME_COLUMN_TITLE);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				AssayValidationEfficienciesStandardCurvesTableDataElement dataElement = (AssayValidationEfficienciesStandardCurvesTableDataElement) element;
				return dataElement.getSampleName();
			}
		});

		column = createWeightColumn(75, QUANTITY_COLUMN_TITLE);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				AssayValidationEfficienciesStandardCurvesTableDataElement dataElement = (AssayValidationEfficienciesStandardCurvesTableDataElement) element;
				// A row without a sample, or a sample without a quantity, shows an empty cell.
				// Otherwise Double.toString is used without formatting, so 1000 shows as 1000.0
				// and 0.0001 as 1.0E-4.
				if (dataElement.getQuantity() != null) {
					return dataElement.getQuantity().toString();
				}
				return "";
			}
		});
		column.getColumn().setWidth(80);


		column = createWeightColumn(45, REMOVE_COLUMN_TITLE);
		column.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// Returning null leaves the cell without text, so only the checkbox image from
				// getImage appears.
				return null;
			}

			@Override
			public Image getImage(Object element) {
				boolean selected = ((AssayValidationEfficienciesStandardCurvesTableDataElement) element).isSelected();

				if (selected) {
					return Resources.getCheckboxImage(true);
				} else {
					return Resources.getCheckboxImage(false);
				}
			}
		});
		column.getColumn().setWidth(70);
		// This editing support makes the checkbox cell editable; it reads and writes the row's
		// selected flag and refreshes the row afterwards.
		column.setEditingSupport(new AssayValidationStandardCurvesEditingSupport(getTableViewer()));

	}

	@Override
	protected GridData getGridDataForTableComposite() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// minimumHeight takes effect here because extra vertical space is grabbed; setting both
		// values to 150 keeps the table at least that tall.
		gridData.minimumHeight = MINIMUM_HEIGHT_FOR_TABLE;
		gridData.heightHint = MINIMUM_HEIGHT_FOR_TABLE;
		return gridData;
	}

	@Override
	protected List<?> getTableInput() {
		return AssayValidationStandardCurvesTableProvider.getInstance().getAssayValidationDataElements();
	}
}
