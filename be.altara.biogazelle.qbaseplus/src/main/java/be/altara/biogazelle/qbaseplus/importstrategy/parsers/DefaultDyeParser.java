/*
 * A shared dye parser that returns the dye name exactly as given, null included.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * Default DyeParser, returns the string untouched.
 */
public class DefaultDyeParser implements DyeParser {

    public static final DefaultDyeParser instance = new DefaultDyeParser();

    private DefaultDyeParser() {
    }

    @Override
    public String parse(String dyeName) {
        return dyeName;
    }
}
