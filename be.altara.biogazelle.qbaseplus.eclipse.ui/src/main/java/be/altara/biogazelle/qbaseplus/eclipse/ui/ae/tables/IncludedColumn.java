/*
 * Checkbox column that shows and edits whether each well is manually excluded. Its label provider
 * draws only an image: a checkbox for the inverse of the well's manual-excluded flag, and nothing
 * when the well is auto-excluded or has no manual flag. The editing support hands every row the
 * same CheckboxCellEditor and refuses edits on auto-excluded wells. It writes an edited value back
 * through WellUtils.setManualExcluded in a scheduled job that carries the undo context given to
 * the constructor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.tables;

import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

final class IncludedColumn extends CustomTableViewerColumn {

    /** Label of the header. */
    private static final String HEADER_LABEL = "Included";

    /**
     * IUndoContext
     */
    private IUndoContext undoContext;

    /**
     * Cell editor for this column.
     * 
     * @see #getCellEditor()
     * @invar cellEditor != null;
     */
    private CheckboxCellEditor cellEditor = new CheckboxCellEditor();

    /**
     * Constructor with <code>TableViewer</code> parent.
     * 
     * @param customTableViewer
     *            The parent of this column.
     */
    public IncludedColumn(CustomTableViewer customTableViewer, IUndoContext undoContext) {

        super(customTableViewer);

        // Stored for later edits; each job that setValue schedules passes this context to
        // WellUtils.setManualExcluded.
        this.undoContext = undoContext;
    }

    /**
     * Initialize this table viewer column.
     */
    @Override
    protected void initCustomTableViewerColumn() {

        super.initCustomTableViewerColumn();

        // Header label
        setText(HEADER_LABEL);
        // Centred so the checkbox image sits in the middle of the cell.
        setAlignment(SWT.CENTER);

        // Auto-excluded wells cannot be edited
        getTableViewerColumn().setEditingSupport(new EditingSupport(getTableViewer()) {

            @Override
            protected boolean canEdit(Object element) {

                assert element instanceof WellRow;

                if (element != null) {

                    WellRow row = (WellRow) element;

                    Boolean autoExcluded = WellUtils.getAutoExcluded(row.getWell());

                    // Only an explicit TRUE blocks editing; a null auto-excluded flag, like FALSE,
                    // leaves the cell editable.
                    if (autoExcluded != null && autoExcluded == true) {

                        return false;
                    }
                }

                // A null element also ends up here and counts as editable.
                return true;
            }

            @Override
            protected CellEditor getCellEditor(Object element) {

                // Every row gets the same editor instance held by the enclosing column.
                return IncludedColumn.this.getCellEditor();
            }

            @Override
            protected Object getValue(Object element) {

                if (element instanceof WellRow) {

                    WellRow row = (WellRow) element;

                    // The checkbox value means "included": manualExcluded TRUE gives false, while
                    // FALSE or null gives true.
                    return !Boolean.TRUE.equals(WellUtils.getManualExcluded(row.getWell()));
                }

                // Elements that are not WellRow objects have no value.
                return null;
            }

            @Override
            protected void setValue(final Object element, final Object value) {

                if (element instanceof WellRow) {

                    // Because the work is scheduled as a job, the well is changed after setValue
                    // returns, not during it.
                    new SingleTaskJob("Changing well excluded state", "Changing data...") {

                        @Override
                        protected IStatus runTask(IProgressMonitor monitor) {

                            // The checkbox value is passed as given, cast to Boolean, together
                            // with the stored undo context.
                            WellUtils.setManualExcluded(((WellRow) element).getWell(), (Boolean) value,
                                    undoContext);

                            // Reports OK once the setter has returned.
                            return Status.OK_STATUS;
                        }
                    }.schedule();
                }
            }
        });
    }

    @Override
    protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {

        return new CustomTableViewerColumnLabelProvider() {

            @Override
            public Image getImage(Object element) {

                assert element instanceof WellRow;

                if (element != null) {

                    WellRow row = (WellRow) element;

                    Boolean autoExcluded = WellUtils.getAutoExcluded(row.getWell());
                    Boolean manualExcluded = WellUtils.getManualExcluded(row.getWell());

                    // Auto-excluded wells show no checkbox at all, in line with canEdit refusing
                    // them. WellRow.getForeground also greys out their text.
                    if (autoExcluded != null && autoExcluded == true) {

                        return null;
                    }

                    // A null manual flag likewise shows no image. Otherwise the image is chosen
                    // from the included state; for example, manualExcluded FALSE asks for the
                    // image for true.
                    if (manualExcluded != null) {

                        return Resources.getCheckboxImage(!manualExcluded);
                    }
                }

                return null;
            }

            @Override
            public String getText(Object element) {

                // Empty text, so the cell shows only the checkbox image.
                return "";
            }
        };
    }

    /**
     * Cell editor for this column.
     * 
     * @basic
     */
    private CheckboxCellEditor getCellEditor() {

        // Returns the one editor created with the field, shared by all rows.
        return cellEditor;
    }

}
