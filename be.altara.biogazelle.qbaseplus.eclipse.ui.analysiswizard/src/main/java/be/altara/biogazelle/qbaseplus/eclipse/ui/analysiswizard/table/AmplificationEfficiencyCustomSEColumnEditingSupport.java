/*
 * Lets users type a user-defined standard error into the "SE user defined" column of the
 * efficiency table. The number editor opens with the text from getValueForCustomAEErrorColumn. On
 * commit, setValue passes the typed String to setCustomErrorColumn, redraws the edited row, and
 * then has the owning result table reload its whole input.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.editors.NumberCellEditor;

import java.text.ParseException;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

public final class AmplificationEfficiencyCustomSEColumnEditingSupport extends EditingSupport {

	private final TableViewer viewer;
	private final CellEditor editor;
	private AmplificationEfficiencyResultTable resultTable;
	private static final String INVALID_NUMBER_ERROR_MESSAGE = "Invalid number";

	/**
	 * @param viewer
	 *            The {@link TableViewer} used by the table with editable column
	 * @param resultTable
	 *            The table that is refreshed after an edit
	 */
	public AmplificationEfficiencyCustomSEColumnEditingSupport(final TableViewer viewer, AmplificationEfficiencyResultTable resultTable) {
		super(viewer);
		this.viewer = viewer;
		this.editor = new NumberCellEditor(viewer.getTable());
		this.resultTable = resultTable;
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
		return data.getValueForCustomAEErrorColumn();
	}

	@Override
	protected void setValue(final Object element, final Object value) {
		AmplificationEfficiencyDataElement data = (AmplificationEfficiencyDataElement) element;
		try {
			// The element stores the text and fires its change event before parsing, so a
			// ParseException leaves the raw text stored but writes nothing to the target.
			data.setCustomErrorColumn((String) value);
		} catch (ParseException e) {
			//invalid numbers are ignored
		}
		viewer.update(element, null);
		viewer.refresh(element);
		// Reloads every row from the shared data list. The model write is only scheduled as a job,
		// so this redraw can run before that write completes.
		resultTable.refreshTable();

	}

}
