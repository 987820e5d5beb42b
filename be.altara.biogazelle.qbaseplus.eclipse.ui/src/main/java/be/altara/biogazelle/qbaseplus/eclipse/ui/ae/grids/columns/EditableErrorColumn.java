/*
 * Binds the behaviour of the user-defined column in EditableColumn to the error of the efficiency
 * instead of its actual value. Its hooks format the error through AeUtils, read it with
 * getError().getDouble() and store an edited number with the row's setErrorValue.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AeUtils;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.eclipse.ui.grideditor.GridEditor;

import org.eclipse.nebula.widgets.grid.GridColumnGroup;

/**
 * An editable error column.
 */
public final class EditableErrorColumn extends EditableColumn {

    /**
     * New EditableErrorColumn.
     * @param gridEditor The grid editor.
     * @param columnGroup The column group.
     */
    public EditableErrorColumn(final GridEditor gridEditor, final GridColumnGroup columnGroup) {
        super(gridEditor, columnGroup);
    }

    @Override
    protected String getValueAsString(final AmplificationEfficiency amplificationEfficiency) {
        // asserts
        assert amplificationEfficiency != null;

        // This string is used both as the cell label and as the text loaded into the cell editor
        // when editing starts.
        return AeUtils.getErrorAsString(amplificationEfficiency);
    }

    @Override
    protected Number getValue(final AmplificationEfficiency amplificationEfficiency) {
        // asserts
        assert amplificationEfficiency != null;

        return amplificationEfficiency.getError().getDouble();
    }

    @Override
    protected void setValue(final AmplificationEfficiencyGridRow row, final Number value) {
        // asserts
        assert row != null;

        // Reached only after EditableColumn has found the editor dirty and its value valid;
        // anything else leaves the row's error unchanged.
        row.setErrorValue(value);
    }

}
