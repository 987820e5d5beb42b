/*
 * Editing support for a sample property column, using an editable combo whose choices are the
 * values the experiment holds for that property. The outer class and the combo share the list of
 * values: the combo reloads it from the experiment on each activation, and setValue adds new text
 * to it and re-sorts it. Edits go through Row.setCellValue, and refused edits are ignored, so this
 * column creates no error cells.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.editingsupport;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.grid.Column;
import be.altara.grid.PGrid;
import be.altara.grid.PgridNumberFormatException;
import be.altara.grid.Row;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

import org.beedraz.semantics_II.EditException;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class SamplePropertyEditingSupport extends PgridEditingSupport {

    private ComboBoxViewerCellEditor cellEditor;
    /**
     * Choices shown in the combo. The list is replaced on each activation and extended in place by
     * setValue.
     */
    private ArrayList<String> propertyValues;
    private Experiment experiment;

    public SamplePropertyEditingSupport(PGrid grid, ColumnViewer viewer, Column column, Experiment experiment) {
        super(grid, viewer, column);
        this.experiment = experiment;
        this.propertyValues = Lists.newArrayList(experiment.getAllSamplePropertyValues(column.getName(), true));

        // SWT.NONE leaves the combo's text editable, so the user can type values that are not in
        // the list.
        cellEditor = new SamplePropertiesComboBoxViewerCellEditor((Composite) getViewer().getControl(), SWT.NONE);
        cellEditor.setLabelProvider(new LabelProvider());
        cellEditor.setContentProvider(ArrayContentProvider.getInstance());
        cellEditor.setInput(getPropertyValues());
    }

    @Override
    protected void setValue(Object element, Object value) {
        // Only a changed, valid editor value is written; otherwise the call does nothing.
        if (cellEditor.isDirty() && cellEditor.isValueValid()) {
            String text = ((CCombo) cellEditor.getControl()).getText();
            // New text is added and the list re-sorted, then set as the input again so the
            // drop-down shows it. For example, typing "liver" into a list of "brain" and "heart"
            // gives "brain", "heart", "liver".
            if (!getPropertyValues().contains(text)) {
                propertyValues.add(text);
                Collections.sort(getPropertyValues());
                cellEditor.setInput(getPropertyValues());
            }
            try {
                ((Row) element).setCellValue(column, text);
            } catch (EditException e) {
                // ignore
            } catch (PgridNumberFormatException e) {
                // ignore
            }
            viewer.update(element, null);
        }
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return cellEditor;
    }

    private ArrayList<String> getPropertyValues() {
        return propertyValues;
    }

    private final class SamplePropertiesComboBoxViewerCellEditor extends ComboBoxViewerCellEditor {
        private boolean focusListenerAdded;

        public SamplePropertiesComboBoxViewerCellEditor(Composite parent, int style) {
            super(parent, style);
        }

        @Override
        public void activate(ColumnViewerEditorActivationEvent activationEvent) {
            // The list is reloaded on each activation so that values entered in other rows appear
            // among the choices.
            propertyValues = Lists.newArrayList(experiment.getAllSamplePropertyValues(column.getName(), true));
            cellEditor.setInput(getPropertyValues());

            if (activationEvent.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
                if (PGrid.isCharacterBackspaceOrDelete(activationEvent.character)) {
                    Point[] cellSelection = pgrid.getViewer().getGrid().getCellSelection();
                    // Backspace or delete passes the whole cell selection to
                    // pgrid.deleteContentOfCellsMinusFocusCell.
                    pgrid.deleteContentOfCellsMinusFocusCell(cellSelection);
                } else {
                    ((CCombo) getControl()).setText(String.valueOf(activationEvent.character));
                    markDirty();
                }

                // The flag stops repeated activations from adding more than one focus listener to
                // the same combo.
                if (!focusListenerAdded) {
                focusListenerAdded = true;
                ((CCombo) getControl()).addFocusListener(new FocusListener() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        // nothing
                    }

                    // Collapsing the selection to offset 1 puts the caret after the character
                    // placed there at activation, so further typing extends the text instead of
                    // replacing it.
                    @Override
                    public void focusGained(FocusEvent e) {
                        ((CCombo) getControl()).clearSelection();
                        ((CCombo) getControl()).setSelection(new Point(1, 1));
                    }
                });
                }
            }
        }
    }

}
