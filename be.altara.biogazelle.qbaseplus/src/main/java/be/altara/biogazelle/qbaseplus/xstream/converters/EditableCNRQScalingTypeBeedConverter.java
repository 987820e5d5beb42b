/*
 * Lets EditableEnumBeedConverter handle CNRQScalingType beeds by returning every CNRQScalingType
 * constant from possibleValues.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

public class EditableCNRQScalingTypeBeedConverter
        extends EditableEnumBeedConverter<CNRQScalingType> {

    @Override
    protected CNRQScalingType[] possibleValues() {
        return CNRQScalingType.values();
    }

}
