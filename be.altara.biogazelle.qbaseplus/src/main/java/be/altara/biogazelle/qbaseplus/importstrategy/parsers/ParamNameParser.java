/*
 * Translates a parameter name into a Param; the implementations shown return null for names they
 * do not translate.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

import be.altara.biogazelle.qbaseplus.importstrategy.runs.properties.Param;

public interface ParamNameParser {

	Param parse(String paramName);
}
