package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.editors.NumberCellEditor;

import java.text.ParseException;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

/**
 * The {@link EditingSupport} for the editabale column of the provided effiencies
 * 
 */
public final class AmplificationEfficiencyCustomEColumnEditingSupport extends EditingSupport {

	private final TableViewer viewer;
	private final CellEditor editor;
	private static final String INVALID_NUMBER_ERROR_MESSAGE = "Invalid number";


	/**
	 * @param viewer
	 *            The {@link TableViewer} used by the table with editable column
	 */
	public AmplificationEfficiencyCustomEColumnEditingSupport(final TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
		// One editor instance is shared by every row of this column. It is created on the viewer's
		// table so it opens inside the table's cells.
		this.editor = new NumberCellEditor(viewer.getTable());
	}

	@Override
	protected CellEditor getCellEditor(final Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(final Object element) {
		//can always be edited
		return true;
	}

	@Override
	protected Object getValue(final Object element) {
		AmplificationEfficiencyDataElement data = (AmplificationEfficiencyDataElement) element;
		return data.getCustomEValue();
	}

	@Override
	protected void setValue(final Object element, final Object value) {
		AmplificationEfficiencyDataElement data = (AmplificationEfficiencyDataElement) element;
		try {
			// The cast requires the cell editor to deliver a String. On a ParseException the typed
			// text is already stored in the element, but nothing is persisted.
			data.setCustomEValue((String) value);
		} catch (ParseException e) {
			//invalid numbers are ignored
		}
		// Passing null as the properties redraws every column of this row.
		viewer.update(element, null);
	}

}
