/*
 * Lets the checkbox column of the copy annotation table toggle the selected flag of each row, and
 * redraws the row afterwards.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

/**
 * <p>
 * EdittingSupport for the column with checkboxes of the {@link CopyAnnotationActionTable}.
 * </p>
 */
public final class CopyAnnotationEdittingSupport extends EditingSupport {

	private final TableViewer	viewer;

	/**
	 * @param viewer
	 *        the viewer this editing support is used in
	 */
	public CopyAnnotationEdittingSupport(final TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	@Override
	protected CellEditor getCellEditor(final Object element) {
		// A CheckboxCellEditor has no visible control; activating it flips the value from
		// getValue, and JFace passes the new value to setValue.
		return new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
	}

	@Override
	protected boolean canEdit(final Object element) {
		return true;
	}

	@Override
	protected Object getValue(final Object element) {
		return ((CopyAnnotationTableDataElement) element).isSelected();
	}

	@Override
	protected void setValue(final Object element, final Object value) {
		((CopyAnnotationTableDataElement) element).setSelected(((Boolean) value).booleanValue());
		// Refreshes the row so the label provider draws the checkbox image for the new flag.
		this.viewer.update(element, null);
	}
}
