package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

/**
 * Allows to uncheck and check the checkbox in the target table. Alters
 * value of the <code>selected</code> property found in the
 * <code>TableDataElement</code>. These <code>TableDataElements</code> are made
 * by the class that calls this editing viewer
 * 
 */
public final class TargetTableCheckBoxEditingSupport extends EditingSupport {

    /**
     * The viewer of this class
     */
    private TableViewer viewer;

    /**
     * The corresponding target table
     */
    private TargetTable targetTable;

    /**
     * Constructs an <code>EditingSupport</code> for the given viewer
     * 
     * @param t_viewer
     *            the viewer
     * @param targetTable
     *            the target table that corresponds with this editor
     */
    public TargetTableCheckBoxEditingSupport(TableViewer t_viewer, TargetTable targetTable) {
        super(t_viewer);
        this.viewer = t_viewer;
        this.targetTable = targetTable;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        // Editor for a boolean value; getValue and setValue exchange a Boolean with it.
        return new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
    }

    @Override
    protected boolean canEdit(Object element) {
        return true;
    }

    @Override
    protected Object getValue(Object element) {
        return ((TargetTableDataElement) element).isSelected();
    }

    /**
     * Alters the selected property in the TableDataElement
     * 
     * @param elem
     *            the TableDataElement
     * @param value
     *            the new value of the selected property
     */
    @Override
    protected void setValue(Object elem, Object value) {
        TargetTableDataElement element = (TargetTableDataElement) elem;
        try {
            // If the target type cannot be changed, the selected flag stays as it was and the row
            // is not refreshed.
            element.setSelected(((Boolean) value).booleanValue());
            this.viewer.update(element, null);
            // Clears any earlier error message after a successful change.
            this.targetTable.setLabelText(""); //$NON-NLS-1$
        } catch (IllegalEditException e) {
            // Ticking a row swaps the target's type, so a failure is reported as a type change.
            this.targetTable.setLabelText("Error changing target type of " //$NON-NLS-1$
                    + element.getTarget().name.get());
        }
    }
}
