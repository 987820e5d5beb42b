/*
 * Binds the custom normalization factor of a Sample to an editable grid column. getValue shows the
 * factor as text through SampleUtils. setValue wraps sample.customNormalizationFactor in a
 * DoubleEdit and leaves parsing and committing to DoubleColumnUtil.persistDouble.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.Column;
import be.altara.grid.PgridNumberFormatException;

import org.beedraz.semantics_II.EditException;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;

public class CustomNormalizationFactorColumn implements Column {

    private static final String COLUMN_HEADER = "Custom normalization factor";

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
        Sample sample = (Sample) rowElement;
        return SampleUtils.getCustomNormalizationFactorAsString(sample);
    }

    @Override
    public void setValue(Object rowElement, Object valueToEdit) throws EditException, PgridNumberFormatException {
        assert rowElement instanceof Sample;
        Sample sample = (Sample) rowElement;
        // Each call builds a new edit that targets only this sample's factor. persistDouble sets
        // the edit's goal and performs it, or throws before performing when the text does not
        // parse.
        DoubleEdit doubleEdit = new DoubleEdit(sample.customNormalizationFactor);
        if (valueToEdit != null) {
            DoubleColumnUtil.persistDouble(sample, (String) valueToEdit, doubleEdit);
        } else {
            DoubleColumnUtil.persistDouble(sample, null, doubleEdit);
        }
    }
}
