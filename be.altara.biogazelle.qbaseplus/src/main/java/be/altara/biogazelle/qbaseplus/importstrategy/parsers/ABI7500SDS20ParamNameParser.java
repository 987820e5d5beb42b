/*
 * Translates an ABI 7500 SDS 2.0 parameter name into a Param, ignoring case. "Endogenous Control"
 * gives REFERENCE_TARGET, "Reference Sample" gives CNRQ_SCALING_SAMPLE, and any other name gives
 * null.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.runs.properties.Param;

/**
 * Maps the ABI 7500 SDS 2.0 param name to the internal param name.
 */
public class ABI7500SDS20ParamNameParser implements ParamNameParser {

    public static final String ENDOGENOUS_CONTROL = "Endogenous Control";
    public static final String REFERENCE_SAMPLE = "Reference Sample";

    public static final ABI7500SDS20ParamNameParser instance = new ABI7500SDS20ParamNameParser();

    private ABI7500SDS20ParamNameParser() {
    }

    @Override
    public Param parse(String paramName) {
        Param param = null;

        // paramName must not be null, because compareToIgnoreCase is called on it directly.
        if (paramName.compareToIgnoreCase(ENDOGENOUS_CONTROL) == 0) {
            param = Param.REFERENCE_TARGET;
        }

        else if (paramName.compareToIgnoreCase(REFERENCE_SAMPLE) == 0) {
            param = Param.CNRQ_SCALING_SAMPLE;
        }

        return param;
    }
}
