package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;

/**
 * Parses the Cq. A value containing '&lt;' or '&gt;' gives no Cq. When the Cq is of format
 * "x % in [y Cq]" (where both x and y are double values), the value between the square
 * brackets is used.
 */
public class LC480CqParser extends DefaultCqParser {

    @Override
    public Double parse(StreamImportStrategy.ImmutableCell cqCell) throws InvalidCqException {
        String cqStr = cqCell.toString();

        // Any '<' or '>' anywhere in the text means no Cq, checked before brackets are looked at.
        if (cqStr.indexOf('<') >= 0 || cqStr.indexOf('>') >= 0) {
            return null;
        }

        // Only the first '[' and the first ']' are used.
        int indexSquare1 = cqStr.indexOf('[');
        int indexSquare2 = cqStr.indexOf(']');

        if (indexSquare1 < 0 && indexSquare2 < 0) {
            // Unlike in DefaultCqParser, a NumberFormatException here or below reaches the caller.
            return cqCell.toDouble();

        } else if (indexSquare1 >= 0 && indexSquare2 >= 0 && indexSquare2 >= indexSquare1) {
            // e.g. "[11,45]" gives 11.45.
            String value = cqStr.substring(indexSquare1 + 1, indexSquare2);
            return Double.parseDouble(value.replace(',', '.')); // 11,45 should be 11.45

        } else {
            // This is reached when there is only one bracket, or when ']' comes before '['.
            throw new InvalidCqException("Invalid cq: " + cqStr);
        }
    }
}
