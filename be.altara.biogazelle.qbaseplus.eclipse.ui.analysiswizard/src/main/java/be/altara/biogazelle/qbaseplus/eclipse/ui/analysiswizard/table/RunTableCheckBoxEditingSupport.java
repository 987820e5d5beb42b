package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

/**
 * This {@link RunTableCheckBoxEditingSupport} allows the editing
 * of the checkbox of the {@link RunTable}
 */
public final class RunTableCheckBoxEditingSupport extends EditingSupport {


    /**
     * The {@link TableViewer} of the run table.
     */
    private final TableViewer viewer;

    /**
     * The style of the cell editor.
     */
    private final static int WIDTH_HINT_CELL_EDITOR = 40;

    /**
     * {@link RunTableCheckBoxEditingSupport} constructor.
     * This constructor will get the {@link TableViewer} passed
     * as parameter.
     *
     * @param viewer
     *      The {@link TableViewer} is going to be edited by this
     *      {@link RunTableCheckBoxEditingSupport}
     */
    public RunTableCheckBoxEditingSupport(TableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected CellEditor getCellEditor(Object element) {
        // A new editor is built for every edit, with a null parent. The constant 40 is passed as
        // the style argument.
        return new CheckboxCellEditor(null, WIDTH_HINT_CELL_EDITOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canEdit(Object element) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object getValue(Object element) {
        RunTableDataElement runTableDataElement = (RunTableDataElement) element;
        // The selected flag is returned as a Boolean, which the checkbox editor toggles.
        return runTableDataElement.isSelected();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setValue(Object element, Object value) {
        RunTableDataElement runTableDataElement = (RunTableDataElement) element;
        // The value is cast and unboxed, so a null value throws NullPointerException. Only the
        // flag changes; the run itself is left as it is.
        runTableDataElement.setSelected((Boolean) value);
        // Only the edited element of the table is refreshed.
        this.viewer.update(element, null);
    }

}
