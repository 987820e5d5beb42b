/*
 * Editing support for the sample type column, using a read-only combo that lists every SampleType
 * description. A selection listener on the grid enables the combo only when the selected sample
 * has no positive quantity. On backspace or delete, the combo's activate clears the selected cells
 * that lie outside the focused column.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.grid.Column;
import be.altara.grid.PGrid;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class SampleTypeEditingSupport extends PgridEditingSupport {

    /**
     * Read-only combo whose enabled state is switched by the selection listener below.
     */
    private ComboBoxViewerCellEditor cellEditor = null;

    public SampleTypeEditingSupport(PGrid grid, ColumnViewer viewer, Column column) {
        super(grid, viewer, column);
        cellEditor = new SampleTypeComboBoxViewerCellEditor((Composite) getViewer().getControl(), SWT.READ_ONLY);
        cellEditor.setLabelProvider(new LabelProvider());
        cellEditor.setContentProvider(ArrayContentProvider.getInstance());
        // Collections2.transform gives a live view that applies getDescription when iterated.
        // These are the same strings that SampleTypeColumn matches back to a type.
        Collection<String> sampleTypes = Collections2.transform(Lists.newArrayList(SampleType.values()),
                new Function<SampleType, String>() {

                    @Override
                    public String apply(SampleType sampleType) {
                        return sampleType.getDescription();
                    }

                });
        cellEditor.setInput(sampleTypes);
        grid.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // Only the first selected element is checked, and it is cast to SamplePgridRow, so
                // every row in this grid must be of that type.
                SamplePgridRow row = (SamplePgridRow) ((IStructuredSelection) event.getSelection()).getFirstElement();
                if (row != null) {
                    EditableDoubleBeed quantity = row.getSample().quantity;
                    // A null quantity beed leaves the enabled state as the previous selection set
                    // it.
                    if (quantity != null) {
                        // For example, a quantity of 5.0 disables the combo, while null, 0 or -1
                        // leave it enabled.
                        boolean enabled = quantity.get() == null || quantity.get() <= 0;
                        cellEditor.getControl().setEnabled(enabled);
                    }
                }
            }
        });
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return cellEditor;
    }

    private final class SampleTypeComboBoxViewerCellEditor extends ComboBoxViewerCellEditor {
        public SampleTypeComboBoxViewerCellEditor(Composite parent, int style) {
            super(parent, style);
        }

        @Override
        public void activate(ColumnViewerEditorActivationEvent activationEvent) {
            super.activate(activationEvent);

            if (activationEvent.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
                if (PGrid.isCharacterBackspaceOrDelete(activationEvent.character)) {
                    // Cells in the focused column are dropped before clearing. With the focus in
                    // column 2 and a selection of (2,0), (2,3) and (4,0), only (4,0) is passed on.
                    Point[] cellSelection = removePointsWithSameColumnIndexAsSampleType(
                            ((ViewerCell) activationEvent.getSource()).getColumnIndex(), pgrid.getViewer()
                                    .getGrid().getCellSelection());
                    pgrid.deleteContentOfCellsMinusFocusCell(cellSelection);
                }
            }
        }

        /**
         * Keeps, in their original order, the points whose x differs from the focused column
         * index. An empty selection gives an empty array.
         */
        private Point[] removePointsWithSameColumnIndexAsSampleType(int focusedColumnIndex, Point[] cellSelection) {
            ArrayList<Point> pointsWithTheSameColumn = Lists.newArrayList();
            for (int i = 0; i < cellSelection.length; i++) {
                if (cellSelection[i].x != focusedColumnIndex) {
                    pointsWithTheSameColumn.add(cellSelection[i]);
                }
            }
            return pointsWithTheSameColumn.toArray(new Point[pointsWithTheSameColumn.size()]);
        }
    }

}
