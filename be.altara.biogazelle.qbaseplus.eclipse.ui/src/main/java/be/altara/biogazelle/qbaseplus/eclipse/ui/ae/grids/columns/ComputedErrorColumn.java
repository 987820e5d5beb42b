/*
 * Read-only grid column showing the error of each row's computed amplification efficiency,
 * formatted through AeUtils. It mirrors the computed efficiency column, with the same header, a
 * fixed disabled foreground and a background chosen from the row's efficiency type. It differs
 * only in formatting the error instead of the actual value.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AeUtils;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumn;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumnLabelProvider;
import be.altara.eclipse.ui.grideditor.GridEditor;

import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Computed error column presentation.
 */
public final class ComputedErrorColumn extends CustomGridEditorColumn implements AmplificationEfficiencyGridColumn {
    /**
     * The column header text.
     */
    private static final String HEADER_TEXT = "computed";

    /**
     * New ComputedErrorColumn.
     * @param gridEditor The grid editor.
     * @param columnGroup The column group.
     */
    public ComputedErrorColumn(final GridEditor gridEditor, final GridColumnGroup columnGroup) {
        super(gridEditor, columnGroup, 0);
        setText(HEADER_TEXT);
        // Right alignment keeps the error values lined up with the efficiency values in the
        // neighbouring numeric columns.
        setAlignment(SWT.RIGHT);
    }

    @Override
    protected CustomGridEditorColumnLabelProvider createGridEditorColumnLabelProvider() {
        return new CustomGridEditorColumnLabelProvider() {

            @Override
            public String getText(final Object element) {
                // assert
                assert element instanceof AmplificationEfficiencyGridRow;

                final AmplificationEfficiencyGridRow row = (AmplificationEfficiencyGridRow)element;
                // The value comes from the computed efficiency, not from
                // getEditableAmplificationEfficiency, which is the one the user-defined error
                // column reads and edits.
                final AmplificationEfficiency computedEfficiency = row.getComputedAmplificationEfficiency();

                return AeUtils.getErrorAsString(computedEfficiency);
            }

            @Override
            public Color getForeground(final Object element) {
                // A constant colour, so the computed error is always drawn as inactive text, even
                // on rows where its background is white.
                return DISABLED_FOREGROUND;
            }

            @Override
            public Color getBackground(final Object element) {
                final AmplificationEfficiencyType type = ((AmplificationEfficiencyGridRow)element)
                        .getAmplificationEfficiencyType();

                // For example, a TARGET_SPECIFIC row gets white here and the disabled background
                // in EditableColumn, and every other type gets the opposite pair, so one of the
                // two columns is always white.
                if (type == AmplificationEfficiencyType.TARGET_SPECIFIC) {
                    // target specific AE -> display white
                    return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
                } else {
                    return DISABLED_BACKGROUND;
                }
            }

        };
    }

}
