/*
 * Turns grid cell text into a Double using the default locale's number format, and commits it
 * through a DoubleEdit. The numeric columns call persistDouble, while QuantityColumn calls
 * formatStringToDouble directly.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.columns;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.grid.PgridNumberFormatException;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import org.beedraz.semantics_II.EditException;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;

public class DoubleColumnUtil {

    public static Double formatStringToDouble(String value) throws PgridNumberFormatException {
        Double quantity = null;
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        Number number = null;
        try {
            ParsePosition position = new ParsePosition(0);
            number = format.parse(value, position);
            // Parsing stops at the first character it cannot use, so everything after that
            // position must be blank. In an English locale "2.5 " gives 2.5, while "2.5x" leaves
            // "x" behind and "abc" parses to null; both of those end in
            // PgridNumberFormatException.
            if (number == null || value.substring(position.getIndex()).trim().length() != 0) {
                throw new ParseException(value, position.getIndex());
            }
        } catch (ParseException e) {
            throw new PgridNumberFormatException();
        }
        quantity = number.doubleValue();
        return quantity;
    }

    public static void persistDouble(Sample sample, String valueToEdit, DoubleEdit doubleEdit)
            throws EditException, PgridNumberFormatException {
        Double number = null;
        if (valueToEdit != null) {
            number = formatStringToDouble(valueToEdit);
        }
        // Parsing comes before setGoal, so a bad string leaves the edit unperformed. A null string
        // sets a null goal.
        doubleEdit.setGoal(number);
        doubleEdit.perform();
    }

}
