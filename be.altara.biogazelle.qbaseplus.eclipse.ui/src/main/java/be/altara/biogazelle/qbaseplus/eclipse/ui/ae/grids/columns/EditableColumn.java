/*
 * Abstract base for the user-defined columns. It owns one NumberCellEditor, installs JFace editing
 * support that lets every row be edited, and renders each row's editable efficiency through
 * subclass hooks. Subclasses choose which part of the efficiency is shown and written by
 * implementing getValueAsString, getValue and setValue. An edit goes from the cell editor into the
 * editing support's setValue, which checks that the editor is dirty and valid before passing its
 * number to the subclass; invalid input opens an error dialog instead. Backgrounds follow the
 * row's efficiency type, opposite to the computed columns.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.editors.NumberCellEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.EditableAmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumn;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumnLabelProvider;
import be.altara.eclipse.ui.grideditor.GridEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Editable column presentation.
 */
public abstract class EditableColumn extends CustomGridEditorColumn implements AmplificationEfficiencyGridColumn {

    /**
     * The column header text.
     */
    private static final String HEADER_TEXT = "user-defined";
    /**
     * The cell editor.
     */
    private NumberCellEditor cellEditor;

    /**
     * Constructor.
     * @param gridEditor Grid editor.
     * @param columnGroup Columngroup.
     */
    public EditableColumn(final GridEditor gridEditor, final GridColumnGroup columnGroup) {
        super(gridEditor, columnGroup, 0);
        // One editor is created on the grid and shared by every row of this column; the editing
        // support hands back this same instance each time.
        cellEditor = new NumberCellEditor(gridEditor.getGrid());
    }

    @Override
    protected void initGridEditorColumn() {
        // The superclass initialisation runs first. Header text and alignment are set here, not in
        // the constructor, because neither subclass sets them.
        super.initGridEditorColumn();
        setText(HEADER_TEXT);
        setAlignment(SWT.RIGHT);

        // init editing support
        getGridViewerColumn().setEditingSupport(new EditingSupport(getGridEditor().getGridTableViewer()) {

            // The editor is filled with the formatted string of the row's user-defined efficiency,
            // so it opens showing the same text as the cell's label.
            @Override
            protected Object getValue(final Object element) {
                final EditableAmplificationEfficiency userDefined = getRowFromElement(element)
                        .getEditableAmplificationEfficiency();

                return getValueAsString(userDefined);
            }

            @Override
            protected CellEditor getCellEditor(final Object element) {
                return EditableColumn.this.getCellEditor();
            }

            // Returns true for every element, so even TARGET_SPECIFIC rows, which are painted with
            // the disabled background, accept edits.
            @Override
            protected boolean canEdit(final Object element) {
                // user-defined AE may always be edited
                return true;
            }

            @Override
            protected void setValue(final Object element, final Object userValue) {
                final NumberCellEditor cellEditor = getCellEditor();

                // A clean editor means it was closed without a new value; returning here leaves
                // the row as it was.
                if (!cellEditor.isDirty()) {
                    // editor closed without new value
                    return;
                }

                // Only a valid number reaches the subclass setValue. For invalid input, the
                // editor's own error message is shown in a dialog and the row is not changed.
                if (cellEditor.isValueValid()) {
                    // set user-defined value
                    EditableColumn.this.setValue(getRowFromElement(element), cellEditor.getNumberValue());
                } else {
                    DialogUtils.openError("Error", cellEditor.getErrorMessage());
                }
            }

            private NumberCellEditor getCellEditor() {
                // The outer class is named explicitly because an unqualified call here would
                // resolve to this same no-argument method and recurse. This helper also gives the
                // inner methods the NumberCellEditor type instead of the CellEditor declared by
                // getCellEditor(Object).
                return EditableColumn.this.getCellEditor();
            }

            private AmplificationEfficiencyGridRow getRowFromElement(final Object element) {
                // asserts
                assert element instanceof AmplificationEfficiencyGridRow;

                // The assert checks the type only when assertions are enabled; otherwise a non-row
                // element fails on this cast.
                return (AmplificationEfficiencyGridRow)element;
            }

        });
    }

    @Override
    protected CustomGridEditorColumnLabelProvider createGridEditorColumnLabelProvider() {
        return new CustomGridEditorColumnLabelProvider() {

            @Override
            public String getText(final Object element) {
                // assert
                assert element instanceof AmplificationEfficiencyGridRow;

                final AmplificationEfficiencyGridRow row = (AmplificationEfficiencyGridRow)element;
                final EditableAmplificationEfficiency user = row.getEditableAmplificationEfficiency();

                // The label uses the same subclass formatter as the editing support's getValue, so
                // the displayed text and the text being edited match.
                return getValueAsString(user);
            }

            @Override
            public Color getBackground(final Object element) {
                final AmplificationEfficiencyType type = ((AmplificationEfficiencyGridRow)element)
                        .getAmplificationEfficiencyType();

                // TARGET_SPECIFIC_USERDEFINED and TARGET_AND_RUN_SPECIFIC rows get white, a
                // TARGET_SPECIFIC row gets the disabled background, and any other type also falls
                // through to white.
                if (type == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED
                        || type == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC) {
                    // user-defined or target and run specific AE -> display white
                    return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
                } else {
                    if (type == AmplificationEfficiencyType.TARGET_SPECIFIC) {
                        // target specific AE -> display disabled
                        return DISABLED_BACKGROUND;
                    } else {
                        // any other type -> display white
                        return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
                    }
                }
            }

        };
    }

    /**
     * @param user the EditableAmplificationEfficiency (as part of the
     *                    AmplificationEfficiencyGridRow)
     * @return The column's value as a string.
     */
    protected abstract String getValueAsString(final AmplificationEfficiency user);

    /**
     * @param user the EditableAmplificationEfficiency (as part of the
     *                    AmplificationEfficiencyGridRow)
     * @return The column's value.
     */
    protected abstract Number getValue(final AmplificationEfficiency user);

    /**
     * Set the column's value.
     * @param row The amplification efficiency row.
     * @param value The new value.
     */
    protected abstract void setValue(final AmplificationEfficiencyGridRow row, final Number value);

    /**
     * Get the celleditor.
     * @return The cell editor.
     */
    private NumberCellEditor getCellEditor() {
        return cellEditor;
    }

}
