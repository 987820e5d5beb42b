/*
 * Right-aligned "Quantity" column of the wells table. For each WellRow it shows the string that
 * WellUtils.getQuantityAsString returns for the row's well. WellsTableViewer places it between the
 * Sample and Cq columns.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.tables;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

import org.eclipse.swt.SWT;

final class QuantityColumn extends CustomTableViewerColumn {

    /** Label of the header. */
    private static final String HEADER_LABEL = "Quantity";

    /**
     * Constructor with <code>TableViewer</code> parent.
     * 
     * @param customTableViewer
     *            The parent of this column.
     */
    public QuantityColumn(CustomTableViewer customTableViewer) {

        super(customTableViewer);

        setText(HEADER_LABEL);
        // Right alignment matches CqColumn. Both the header text and the alignment are set once,
        // in the constructor.
        setAlignment(SWT.RIGHT);
    }

    @Override
    protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {

        return new CustomTableViewerColumnLabelProvider() {

            @Override
            public String getText(Object element) {

                // Rows of this table are WellRow objects; a null element skips the cast and falls
                // back to the inherited getText.
                assert element instanceof WellRow;

                if (element != null) {

                    WellRow row = (WellRow) element;

                    // The quantity string is fetched from the row's current well on every call and
                    // never cached, so a well replaced on the row shows at once.
                    return WellUtils.getQuantityAsString(row.getWell());
                }

                return super.getText(element);
            }
        };
    }
}
