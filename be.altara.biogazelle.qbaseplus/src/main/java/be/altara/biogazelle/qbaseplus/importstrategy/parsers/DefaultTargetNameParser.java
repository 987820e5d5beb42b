/*
 * A shared parser that returns the target name exactly as given, null included, without trimming
 * or any other change.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

public class DefaultTargetNameParser implements TargetNameParser {

    public static final String EMPTY = "";

    public static final DefaultTargetNameParser instance = new DefaultTargetNameParser();

    private DefaultTargetNameParser() {
    }

    @Override
    public String parse(String targetName) {
        return targetName;
    }
}
