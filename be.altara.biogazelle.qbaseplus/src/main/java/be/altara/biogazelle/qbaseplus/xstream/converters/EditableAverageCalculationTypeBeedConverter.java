/*
 * Specializes EditableEnumBeedConverter for AverageCalculationType, offering all of its constants
 * as the values it may convert.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

public class EditableAverageCalculationTypeBeedConverter
        extends EditableEnumBeedConverter<AverageCalculationType> {

    @Override
    protected AverageCalculationType[] possibleValues() {
        return AverageCalculationType.values();
    }

}
