/*
 * Wraps one SimpleDateFormat built from a fixed pattern and exposes a shared yyyy-MM-dd instance
 * named simple. The private constructor means only such static instances exist. format and parse
 * treat null and the empty string as counterparts, so a missing date becomes empty text and parses
 * back to null.
 */
package be.altara.biogazelle.qbaseplus.semantics.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * QBasePlusDateFormat
 */
public class QBasePlusDateFormat {

    // ***********************************************************************************************
    // Constants
    // ***********************************************************************************************

    /**
     * EMPTY
     */
    public static final String EMPTY = "";
    /**
     * SIMPLE_PATTERN
     */
    public static final String SIMPLE_PATTERN = "yyyy-MM-dd";
    /**
     * simple
     */
    public static final QBasePlusDateFormat simple = new QBasePlusDateFormat(SIMPLE_PATTERN);

    // ***********************************************************************************************
    // Constructors
    // ***********************************************************************************************

    /**
     * Default Constructor
     * 
     * @param pattern
     *            pattern
     */
    private QBasePlusDateFormat(String pattern) {
        assert pattern != null;
        this.pattern = pattern;
        // The formatter is built once here from the pattern and reused by every format and parse
        // call on this instance.
        this.dateFormat = new SimpleDateFormat(pattern);
    }

    // ***********************************************************************************************
    // Attributes
    // ***********************************************************************************************

    private String pattern;

    private DateFormat dateFormat;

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
    public String format(Date value) {
        // A null date yields the empty string instead of reaching the formatter.
        if (value == null) {
            return EMPTY;
        } else {
            return dateFormat.format(value);
        }
    }

    /**
     * parse
     * 
     * @param value
     *            value
     * 
     * @return parsed value
     * 
     * @throws ParseException
     *             if not possible to parse
     */
    public Date parse(String value) throws ParseException {
        // The empty string stands for no date and parses back to null, mirroring what format
        // produces for null.
        if (value != null && value.equals(EMPTY)) {
            return null;
        }
        // DateFormat.parse reads a date from the start of the text and need not use all of it. It
        // throws ParseException when no date can be read there.
        return dateFormat.parse(value);
    }

}
