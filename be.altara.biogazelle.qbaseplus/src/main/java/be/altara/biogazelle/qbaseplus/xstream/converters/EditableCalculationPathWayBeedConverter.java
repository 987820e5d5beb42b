/*
 * Ties EditableEnumBeedConverter to CalculationPathWay, whose full set of constants possibleValues
 * returns.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.enums.CalculationPathWay;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

public class EditableCalculationPathWayBeedConverter
        extends EditableEnumBeedConverter<CalculationPathWay> {

    @Override
    protected CalculationPathWay[] possibleValues() {
        return CalculationPathWay.values();
    }

}
