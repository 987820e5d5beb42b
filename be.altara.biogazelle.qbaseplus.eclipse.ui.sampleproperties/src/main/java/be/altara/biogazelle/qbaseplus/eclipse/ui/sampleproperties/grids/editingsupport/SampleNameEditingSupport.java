/*
 * Editing support for the sample name column that never allows editing, so name cells can be read
 * but never open an editor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport;

import be.altara.grid.Column;
import be.altara.grid.PGrid;

import org.eclipse.jface.viewers.ColumnViewer;

public class SampleNameEditingSupport extends PgridEditingSupport {

    public SampleNameEditingSupport(PGrid grid, ColumnViewer viewer, Column column) {
        super(grid, viewer, column);
    }

    @Override
    protected boolean canEdit(Object element) {
        return false;
    }

}
