/*
 * Binds a Sample's positive control quantity to an editable grid column. getValue formats it
 * through SampleUtils. setValue edits sample.quantityPositiveControl through a DoubleEdit, which
 * DoubleColumnUtil.persistDouble fills with the parsed value and performs.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.Column;
import be.altara.grid.PgridNumberFormatException;

import org.beedraz.semantics_II.EditException;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;

public class PositiveControlQuantityColumn implements Column {

    private static final String COLUMN_HEADER = "Positive control quantity";

    @Override
    public String getLabel() {
        return COLUMN_HEADER;
    }

    @Override
    public String getName() {
        return COLUMN_HEADER;
    }

    @Override
    public Object getValue(Object rowElement) {
        assert rowElement instanceof Sample;
        Sample sample = (Sample) rowElement;
        return SampleUtils.getPositiveControlQuantityAsString(sample);
    }

    @Override
    public void setValue(Object rowElement, Object valueToEdit) throws EditException, PgridNumberFormatException {
        assert rowElement instanceof Sample;
        Sample sample = (Sample) rowElement;
        // Each call builds a new edit on this sample only. Text that does not parse makes
        // persistDouble throw PgridNumberFormatException before anything is performed, and a null
        // value becomes a null goal.
        DoubleEdit doubleEdit = new DoubleEdit(sample.quantityPositiveControl);
        if (valueToEdit != null) {
            DoubleColumnUtil.persistDouble(sample, (String) valueToEdit, doubleEdit);
        } else {
            DoubleColumnUtil.persistDouble(sample, null, doubleEdit);
        }
    }

}
