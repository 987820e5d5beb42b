package be.altara.biogazelle.qbaseplus.importstrategy.parsers;

/**
 * If a target name contains a star, it is changed to an underscore.
 */
public class ABI7900RQ23TargetNameParser implements TargetNameParser {

    /**
     * This class has no state, so the single instance can be shared.
     */
    public static final ABI7900RQ23TargetNameParser instance = new ABI7900RQ23TargetNameParser();

    private ABI7900RQ23TargetNameParser() {
    }

    @Override
    public String parse(String targetName) {

        // Every star is replaced, e.g. "GAPDH*2*" becomes "GAPDH_2_". A null name passes through.
        if (targetName != null && targetName.contains("*")) {
            return targetName.replace("*", "_");
        }

        return targetName;
    }
}
