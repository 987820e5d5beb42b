/*
 * A shared parser that returns null for every parameter name, null included, so it translates no
 * name into a Param.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.runs.properties.Param;

/**
 * By default, a parameter name is ignored.
 */
public class DefaultParamNameParser implements ParamNameParser {

    public static final DefaultParamNameParser instance = new DefaultParamNameParser();

    private DefaultParamNameParser() {
    }

    @Override
    public Param parse(String paramName) {
        return null;
    }
}
