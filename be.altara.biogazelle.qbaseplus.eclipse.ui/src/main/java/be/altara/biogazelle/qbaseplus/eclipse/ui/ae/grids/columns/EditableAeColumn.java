/*
 * Binds the behaviour of the user-defined column in EditableColumn to the actual efficiency value.
 * Its three hooks format that value through AeUtils, read it as a number and write an edited
 * number back through the row's setActualValue.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AeUtils;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.eclipse.ui.grideditor.GridEditor;

import org.eclipse.nebula.widgets.grid.GridColumnGroup;

/**
 * An editable column representing user defined efficiency.
 */
public final class EditableAeColumn extends EditableColumn {

    /**
     * New EditableAeColumn.
     * @param gridEditor The grid editor.
     * @param columnGroup The column group.
     */
    public EditableAeColumn(final GridEditor gridEditor, final GridColumnGroup columnGroup) {
        super(gridEditor, columnGroup);
    }

    @Override
    protected String getValueAsString(final AmplificationEfficiency amplificationEfficiency) {
        // asserts
        assert amplificationEfficiency != null;

        return AeUtils.getActualAsString(amplificationEfficiency);
    }

    @Override
    protected Number getValue(final AmplificationEfficiency amplificationEfficiency) {
        // asserts
        assert amplificationEfficiency != null;

        // Returns the actual value converted with getDouble; the error counterpart in
        // EditableErrorColumn reads getError instead.
        return amplificationEfficiency.getActual().getDouble();
    }

    @Override
    protected void setValue(final AmplificationEfficiencyGridRow row, final Number value) {
        // asserts
        assert row != null;

        // EditableColumn calls this only after the shared cell editor is dirty and holds a valid
        // number, so the row receives the parsed value.
        row.setActualValue(value);
    }
}
