package be.altara.biogazelle.qbaseplus.semantics.util;

import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;

/**
 * QBasePlusConstants
 */
public class QBasePlusConstants {

    // ***********************************************************************************************
    // Constants
    // ***********************************************************************************************

    /**
     * EMPTY
     */
    public static final String EMPTY = "";
    /**
     * SPACE
     */
    public static final String SPACE = " ";
    /**
     * MAX_LENGTH_NAME
     */
    public static final int MAX_LENGTH_NAME = 256;
    /**
     * NAME_PATTERN
     */
    // pattern and patternDescription should not be linked. Make a list, and you can create these
    // two
    // attributes from there.
    public static final String NAME_PATTERN = "[a-zA-Z0-9 _$-]+";
    /**
     * NAME_PATTERN_DESCRIPTION
     */
    public static final String NAME_PATTERN_DESCRIPTION = "a-z, A-Z, 0-9, space, _, $, -";
    /**
     * Default amplification efficiency
     */
    public static final Double DEFAULT_AMPLIFICATION_EFFICIENCY = Double.valueOf(2.0);
    /**
     * Default standard error of the amplification efficiency
     */
    public static final Double DEFAULT_STANDARD_ERROR_AMPLIFICATION_EFFICIENCY = Double.valueOf(0.0);
    /**
     * Default CNRQ scaling --> Average
     */
    public static final CNRQScalingType DEFAULT_CNRQ_SCALE = CNRQScalingType.AVG;

    // For platetemplate
    /**
     * Max number of rows for a 96 well plate
     */
    public static final long MAX_ROW_96_WELL = 8;
    /**
     * Max number of columns for a 96 well plate
     */
    public static final long MAX_COLUMN_96_WELL = 12;
    /**
     * Max number of rows for a 384 well plate
     */
    public static final long MAX_ROW_384_WELL = 16;
    /**
     * Max number of columns for a 384 well plate
     */
    public static final long MAX_COLUMN_384_WELL = 24;
    /**
     * Max number of rows for a 1536 well plate
     */
    public static final long MAX_ROW_1536_WELL = 32;
    /**
     * Max number of columns for a 1536 well plate
     */
    public static final long MAX_COLUMN_1536_WELL = 48;
    /**
     * Max number of rows for a OpenArray plate
     */
    public static final long MAX_ROW_OPENARRAY_WELL = 96;
    /**
     * Max number of columns for a OpenArray plate
     */
    public static final long MAX_COLUMN_OPENARRAY_WELL = 32;
    /**
     * Max number of rows for a Fluidigm 96 plate (96x96)
     */
    public static final long MAX_ROW_FLUIDIGM_WELL_96 = 96;
    /**
     * Max number of columns for a Fluidigm 96 plate (96x96)
     */
    public static final long MAX_COLUMN_FLUIDIGM_WELL_96 = 96;
    /**
     * Max number of rows for a Fluidigm 48 plate (48x48)
     */
    public static final long MAX_ROW_FLUIDIGM_WELL_48 = 48;
    /**
     * Max number of columns for a Fluidigm 48 plate (48x48)
     */
    public static final long MAX_COLUMN_FLUIDIGM_WELL_48 = 48;
    /**
     * Max number of rows for a generic high throughput plate (72x72)
     */
    public static final long MAX_ROW_GENERIC_HIGH_THROUGHPUT = 72;
    /**
     * Max number of columns for a generic high throughput plate (72x72)
     */
    public static final long MAX_COLUMN_GENERIC_HIGH_THROUGHPUT = 72;
    /**
     * min pos == 1
     */
    public static final long MIN_SEQUENTIAL_POSITION = 1;
    /**
     * Min row number
     */
    public static final long MIN_ROW = 1;
    /**
     * Min column number
     */
    public static final long MIN_COLUMN = 1;
    /**
     * Max number of rows for a 384 well plate
     */
    public static final long MAX_ROW = 16;
    /**
     * Max number of columns for a 384 well plate
     */
    public static final long MAX_COLUMN = 24;

    // ***********************************************************************************************
    // Constructors
    // ***********************************************************************************************

    /**
     * Default Constructor
     */
    private QBasePlusConstants() {
        // Private constructor
    }

}
