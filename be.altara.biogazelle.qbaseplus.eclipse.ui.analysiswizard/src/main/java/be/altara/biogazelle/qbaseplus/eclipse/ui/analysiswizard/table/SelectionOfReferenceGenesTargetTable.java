package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import org.eclipse.swt.widgets.Composite;

/**
 * Defines the table for the selection of the target table during the wizard.
 * This table has no header label.
 * 
 */
public final class SelectionOfReferenceGenesTargetTable extends TargetTable {

    /**
     * @param parent
     *            the parent composite for this table
     * @param style
     *            the style bits for this table
     * 
     */
    public SelectionOfReferenceGenesTargetTable(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Turns off the header label that TargetTable otherwise creates, so this table is shown
     * without one.
     */
    @Override
    protected boolean createLabel() {
        return false;
    }
}
