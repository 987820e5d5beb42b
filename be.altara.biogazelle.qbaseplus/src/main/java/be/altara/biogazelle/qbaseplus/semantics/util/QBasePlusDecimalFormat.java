/*
 * Formats numbers through shared DecimalFormat wrappers: integer with grouping, normal with three
 * decimals, and scientific with a three-decimal mantissa. A scientific variant also forces the
 * separators to period and comma. Otherwise the separators follow the default locale, NaN prints
 * as NaN and infinity as Inf. autoFormat picks scientific or normal by magnitude, and every format
 * call maps null to the empty string.
 */
package be.altara.biogazelle.qbaseplus.semantics.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * QBasePlusDecimalFormat
 */
public class QBasePlusDecimalFormat {

    // ***********************************************************************************************
    // Constants
    // ***********************************************************************************************

    /**
     * NAN
     */
    public static final String NAN = "NaN";
    /**
     * INFINITY
     */
    public static final String INFINITY = "Inf";
    /**
     * PERIOD
     */
    public static final char PERIOD = '.';
    /**
     * COMMA
     */
    public static final char COMMA = ',';
    /**
     * DASH
     */
    public static final char DASH = '-';
    /**
     * EMPTY
     */
    public static final String EMPTY = "";
    /**
     * INTEGER_PATTERN
     */
    public static final String INTEGER_PATTERN = "#,##0";
    /**
     * integer
     */
    public static final QBasePlusDecimalFormat integer =
        new QBasePlusDecimalFormat(INTEGER_PATTERN, false);
    /**
     * NORMAL_PATTERN
     */
    public static final String NORMAL_PATTERN = "#,##0.000";
    /**
     * normal
     */
    public static final QBasePlusDecimalFormat normal =
        new QBasePlusDecimalFormat(NORMAL_PATTERN, false);
    /**
     * SCIENTIFIC_PATTERN
     */
    public static final String SCIENTIFIC_PATTERN = "0.000E0";
    /**
     * scientific
     */
    public static final QBasePlusDecimalFormat scientific =
        new QBasePlusDecimalFormat(SCIENTIFIC_PATTERN, false);
    /**
     * scientificDecSepFixed
     */
    public static final QBasePlusDecimalFormat scientificDecSepFixed =
        new QBasePlusDecimalFormat(SCIENTIFIC_PATTERN, true);

    // ***********************************************************************************************
    // Constructors
    // ***********************************************************************************************

    /**
     * Default Constructor
     * 
     * @param pattern
     *            pattern
     * @param decimalSeparatorFixed
     *            decimalSeparatorFixed
     */
    private QBasePlusDecimalFormat(String pattern, boolean decimalSeparatorFixed) {
        super();
        this.pattern = pattern;
        // The field initializer created symbols before this body runs, so these changes start from
        // the default locale's symbols. Only the NaN and infinity texts are overridden for every
        // instance.
        symbols.setNaN(NAN);
        symbols.setInfinity(INFINITY);
        // Without the flag the separators stay locale-dependent. In a locale with comma decimals,
        // 1234.6 under scientific prints as 1,235E3, while scientificDecSepFixed prints 1.235E3.
        if (decimalSeparatorFixed) {
            symbols.setDecimalSeparator(PERIOD);
            symbols.setGroupingSeparator(COMMA);
        }
        // All symbol changes are made before this line, so the formatter is built with them.
        decimalFormat = new DecimalFormat(pattern, symbols);
    }

    // ***********************************************************************************************
    // Attributes
    // ***********************************************************************************************

    private String pattern;

    private DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    private DecimalFormat decimalFormat;

    // ***********************************************************************************************
    // Methods
    // ***********************************************************************************************

    /**
     * @return pattern
     */
    public String getPattern() {
        return pattern;
    }

    // ***********************************************************************************************
    // Automatic Formatting
    // ***********************************************************************************************

    /**
     * autoFormat
     * 
     * @param value
     *            value
     * 
     * @return formatted value
     */
    public static final String autoFormat(Double value) {
        // autoFormat is static and uses only the locale-dependent normal and scientific instances.
        // A null value gives the empty string, and NaN returns the NaN text directly.
        if (value == null) {
            return EMPTY;
        }
        if (Double.isNaN(value.doubleValue())) {
            return NAN;
        }
        // Magnitudes below 0.05 or above 1000 go scientific: 0.02 gives 2.000E-2, 1500 gives
        // 1.500E3, zero gives 0.000E0 and infinity gives Inf. Exactly 1000 and 0.05 stay normal,
        // as does 12.3456, which gives 12.346.
        if (Math.abs(value.doubleValue()) < 0.05 || Math.abs(value.doubleValue()) > 1000) {
            return scientific.format(value);
        }
        return normal.format(value);
    }

    // ***********************************************************************************************
    // Formatting
    // ***********************************************************************************************

    /**
     * format
     * 
     * @param value
     *            value
     * 
     * @return formatted value
     */
    public String format(Double value) {
        if (value == null) {
            return EMPTY;
        } else {
            // DecimalFormat rounds half-even to the pattern, so under integer 1234.6 prints as
            // 1,235 with comma grouping.
            return decimalFormat.format(value);
        }
    }

    /**
     * format
     * 
     * @param value
     *            value
     * 
     * @return formatted value
     */
    public String format(Long value) {
        if (value == null) {
            return EMPTY;
        } else {
            // A Long reaches DecimalFormat as a whole number, so under normal 42 prints as 42.000.
            return decimalFormat.format(value);
        }
    }

    // ***********************************************************************************************
    // Separators
    // ***********************************************************************************************

    /**
     * getDecimalSeparator
     * 
     * @return decimal separator
     */
    public char getDecimalSeparator() {
        // Reads the separator from the formatter's own symbols, so it reports the locale's
        // separator unless the instance fixes it to a period.
        return decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * getGroupingSeparator
     * 
     * @return grouping separator
     */
    public char getGroupingSeparator() {
        return decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
    }
}
