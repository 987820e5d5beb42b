/*
 * Makes EditableEnumBeedConverter work with NormalizationType, returning all its constants as the
 * candidate values.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

public class EditableNormalizationTypeBeedConverter
        extends EditableEnumBeedConverter<NormalizationType> {

    @Override
    protected NormalizationType[] possibleValues() {
        return NormalizationType.values();
    }

}
