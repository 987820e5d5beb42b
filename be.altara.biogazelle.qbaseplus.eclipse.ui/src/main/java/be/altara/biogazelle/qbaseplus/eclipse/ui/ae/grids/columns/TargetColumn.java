/*
 * Grid column that labels each row with its name, taken from
 * AmplificationEfficiencyGridRow.getName. It has no editing support, and its label provider
 * overrides only getText.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumn;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumnLabelProvider;
import be.altara.eclipse.ui.grideditor.GridEditor;

/**
 * The target column. Displays the current target's name.
 */
public final class TargetColumn extends CustomGridEditorColumn implements AmplificationEfficiencyGridColumn {

    /**
     * The column's header text.
     */
    private static final String HEADER_TEXT = "";

    /**
     * New TargetColumn.
     * @param gridEditor The grid editor.
     */
    public TargetColumn(final GridEditor gridEditor) {
        // Unlike the other columns in this package, it uses the single-argument superclass
        // constructor and passes no column group.
        super(gridEditor);
        setText(HEADER_TEXT);
    }

    @Override
    protected CustomGridEditorColumnLabelProvider createGridEditorColumnLabelProvider() {
        return new CustomGridEditorColumnLabelProvider() {

            @Override
            public String getText(final Object element) {
                // assert
                assert element instanceof AmplificationEfficiencyGridRow;

                final AmplificationEfficiencyGridRow row = (AmplificationEfficiencyGridRow)element;

                // The row's name is returned unchanged, with no formatting through AeUtils.
                return row.getName();
            }

        };
    }

}
