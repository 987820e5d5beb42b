/*
 * Binds a Sample's quantity to an editable grid column. Unlike the other numeric columns it builds
 * no DoubleEdit: the private persistDouble parses the text with
 * DoubleColumnUtil.formatStringToDouble and passes the result to SampleUtil.changeQuantity, which
 * takes an array of samples.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.grid.Column;
import be.altara.grid.PgridNumberFormatException;

import org.beedraz.semantics_II.IllegalEditException;

public class QuantityColumn implements Column {
    private static final String COLUMN_HEADER = "Quantity";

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
        return SampleUtils.getQuantityAsString(sample);
    }

    @Override
    public void setValue(Object rowElement, Object valueToEdit) throws PgridNumberFormatException, IllegalEditException {
        assert rowElement instanceof Sample;
        if (valueToEdit != null) {
            persistDouble(rowElement, valueToEdit);
        } else {
            persistDouble(rowElement, null);
        }
    }

    private void persistDouble(Object rowElement, Object valueToEdit)
            throws PgridNumberFormatException, IllegalEditException {
        Double number = null;

        if (valueToEdit != null) {
            // A parse failure throws here, before changeQuantity runs, so the stored quantity
            // stays as it was.
            number = DoubleColumnUtil.formatStringToDouble((String) valueToEdit);
        }
        // The single row is wrapped in a one-element array, and a null number is passed on
        // unchanged.
        SampleUtil.changeQuantity(number, new Sample[] {(Sample) rowElement});
    }
}
