package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;

/**
 * Parses a Cq cell.
 */
public interface CqParser {

    /**
     * @return The Cq value.
     * @throws InvalidCqException
     */
    public Double parse(StreamImportStrategy.ImmutableCell cqCell) throws InvalidCqException;
}
