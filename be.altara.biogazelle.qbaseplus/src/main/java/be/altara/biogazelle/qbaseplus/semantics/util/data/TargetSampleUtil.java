package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

/**
 * Labels for target-sample combinations, the groups of replicate wells.
 */
public class TargetSampleUtil {

    private TargetSampleUtil() {
        // Utility class
    }

    public static String getText(TargetSampleCombination tsc) {
        return getText(tsc.getTarget(), tsc.getSample());
    }

    /**
     * "target - sample"; a missing target or sample leaves its part empty.
     */
    public static String getText(Target target, Sample sample) {
        String targetName = target == null ? "" : target.name.get();
        String sampleName = sample == null ? "" : sample.name.get();
        return targetName + " - " + sampleName;
    }
}
