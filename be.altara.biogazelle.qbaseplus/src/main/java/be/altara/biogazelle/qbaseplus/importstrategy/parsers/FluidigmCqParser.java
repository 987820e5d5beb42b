/*
 * Parses the Cq the default way and also returns null when the parsed value equals 999.0, as well
 * as when the cell cannot be parsed.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;

/**
 * Parses the fluidigm cq.
 */
public class FluidigmCqParser extends DefaultCqParser {

    @Override
    public Double parse(StreamImportStrategy.ImmutableCell cqCell) throws InvalidCqException {
        Double cqValue = super.parse(cqCell);

        return cqValue == null || cqValue.equals(999.0) ? null : cqValue;

    }
}
