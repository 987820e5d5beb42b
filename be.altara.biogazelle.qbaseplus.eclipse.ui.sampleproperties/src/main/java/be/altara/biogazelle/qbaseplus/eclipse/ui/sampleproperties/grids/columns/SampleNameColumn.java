/*
 * Shows a Sample's name in a grid column and writes edits back by performing a StringEdit on
 * sample.name.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.Column;

import org.beedraz.semantics_II.EditException;
import org.beedraz.semantics_II.expression.string.StringEdit;

public final class SampleNameColumn implements Column {

    private static final String COLUMN_HEADER = "Sample name";

    @Override
    public String getName() {
        return COLUMN_HEADER;
    }

    @Override
    public String getLabel() {
        return COLUMN_HEADER;
    }

    @Override
    public Object getValue(Object rowElement) {
        assert rowElement instanceof Sample;
        return ((Sample) rowElement).name.get();
    }

    @Override
    public void setValue(Object rowElement, Object valueToEdit) throws EditException {
        assert rowElement instanceof Sample;
        Sample sample = (Sample) rowElement;
        StringEdit stringEdit = new StringEdit(sample.name);
        // The value must be a String or null because of the cast. Any EditException from perform
        // goes straight to the caller.
        stringEdit.setGoal((String) valueToEdit);
        stringEdit.perform();
    }

}
