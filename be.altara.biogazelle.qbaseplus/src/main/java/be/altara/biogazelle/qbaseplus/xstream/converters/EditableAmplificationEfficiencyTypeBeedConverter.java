/*
 * Binds the generic enum beed converter to AmplificationEfficiencyType by handing it every
 * constant of that enum through possibleValues.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

public class EditableAmplificationEfficiencyTypeBeedConverter
        extends EditableEnumBeedConverter<AmplificationEfficiencyType> {

    @Override
    protected AmplificationEfficiencyType[] possibleValues() {
        return AmplificationEfficiencyType.values();
    }

}
