package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;

/**
 * Returns the value of the cq cell.
 */
public class DefaultCqParser implements CqParser {

    /**
     * The constructor stays public so that subclasses such as FluidigmCqParser can extend this
     * class.
     */
    public static final DefaultCqParser instance = new DefaultCqParser();

    @Override
    public Double parse(StreamImportStrategy.ImmutableCell cqCell) throws InvalidCqException {
        try {
            return cqCell.toDouble();
        } catch (NumberFormatException nfe) {
            return null;
        }
    }
}
