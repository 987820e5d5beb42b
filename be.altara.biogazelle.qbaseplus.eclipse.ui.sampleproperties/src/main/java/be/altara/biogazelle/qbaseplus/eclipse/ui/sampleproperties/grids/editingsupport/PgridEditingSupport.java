/*
 * Connects a PGrid column to JFace cell editing. Reads go through Row.getCellValue and come back
 * as text. Writes go through Row.setCellValue, after which the grid's error marking is rechecked
 * for the first selected cell. A write that fails clears the cell and marks it as an error that
 * shows the attempted text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.composites.CopyPgrid;
import be.altara.grid.Column;
import be.altara.grid.PGrid;
import be.altara.grid.PgridNumberFormatException;
import be.altara.grid.Row;

import org.beedraz.semantics_II.EditException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Point;

public class PgridEditingSupport extends EditingSupport {
    protected final PGrid pgrid;
    protected Column column;
    protected ColumnViewer viewer;

    public PgridEditingSupport(PGrid pgrid, ColumnViewer viewer, Column column) {
        super(viewer);
        this.pgrid = pgrid;
        this.column = column;
        this.viewer = viewer;
    }

    @Override
    protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
        // The cell is recorded before the editor is filled so that setValue can later read the
        // same cell back from the grid.
        pgrid.setCurrentCell(cell);
        super.initializeCellEditorValue(cellEditor, cell);
    }

    @Override
    protected void saveCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
        super.saveCellEditorValue(cellEditor, cell);
    }

    @Override
    protected void setValue(Object element, Object value) {
        if (value != null) {
            // Empty text becomes null, so a cleared cell is written as no value rather than as an
            // empty string.
            if (value.toString().length() == 0) {
                value = null;
            }
        }
        ViewerCell currentCell = pgrid.getCurrentCell();
        try {
            ((Row) element).setCellValue(column, value);
            viewer.update(element, null);
            Point[] cellSelection = pgrid.getViewer().getGrid().getCellSelection();
            // Requires at least one selected cell; only the first selected point is rechecked.
            pgrid.checkAndUpDateErrors(cellSelection[0]);
        } catch (EditException e) {
            // After a refused edit the cell is set to null. Any failure of that reset is ignored
            // so the error feedback below still runs.
            try {
                ((Row) element).setCellValue(column, null);
            } catch (EditException e1) {
                // ignore
            } catch (PgridNumberFormatException e1) {
                // ignore
            }
            updateCellWithErrorFeedBack(element, currentCell, (String) value);
        } catch (PgridNumberFormatException e) {
            try {
                ((Row) element).setCellValue(column, null);
            } catch (EditException e1) {
                // ignore
            } catch (PgridNumberFormatException e1) {
                // ignore
            }
            updateCellWithErrorFeedBack(element, currentCell, (String) value);
        }
    }

    @Override
    protected Object getValue(Object element) {
        Object originalValue = ((Row) element).getCellValue(column);
        // A null value shows as an empty string, which setValue turns back into null if the user
        // leaves it unchanged.
        return originalValue != null ? originalValue.toString() : "";
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return pgrid.getEditor();
    }

    @Override
    protected boolean canEdit(Object element) {
        return (!(CopyPgrid.selectionIsSquare(pgrid)));
    }

    private void updateCellWithErrorFeedBack(Object element, ViewerCell cell, String value) {
        viewer.update(element, null);
        Point[] cellSelection = pgrid.getViewer().getGrid().getCellSelection();
        pgrid.createErrorCell(cellSelection[0], value);
        pgrid.updateErrors();
    }

}
