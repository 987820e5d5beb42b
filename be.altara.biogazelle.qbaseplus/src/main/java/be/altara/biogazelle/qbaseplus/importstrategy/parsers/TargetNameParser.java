/*
 * Turns a target name into its rewritten or unchanged form.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public interface TargetNameParser {

	String parse(String targetName);
}
