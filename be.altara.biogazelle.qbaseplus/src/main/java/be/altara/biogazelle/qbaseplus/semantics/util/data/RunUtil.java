/*
 * Run helpers: deletion, well-position mapping and well lookup forward to internal utilities. Two
 * methods walk a run's wells to gather the distinct samples and targets placed in it.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.DeleteUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.WellPositionMapping;

import java.util.Collection;
import java.util.HashSet;

import org.beedraz.semantics_II.IllegalEditException;

public class RunUtil {

    private RunUtil() {
        // Utility class
    }

    public static void deleteRuns(Run... runs) throws IllegalEditException {
        DeleteUtil.deleteRuns(runs);
    }

    public static WellPositionMapping getWellPositionMapping(Run run) {
        return ModifyUtil.getWellPositionMapping(run);
    }

    public static Well findWell(String id, Run run) {
        return ModifyUtil.findWell(id, run);
    }

    /**
     * The assert only runs with assertions enabled; without them a null run fails on the wells
     * access. Wells without a sample are skipped, and a sample shared by many wells appears once,
     * so a run with no wells gives an empty set.
     */
    public static final Collection<Sample> getAllSamplesForRun(Run run) {
        assert (run != null);

        Collection<Sample> result = new HashSet<Sample>();
        for (Well well : run.wells) {
            Sample sample = well.getSample();
            if (sample != null) {
                result.add(sample);
            }
        }

        return result;
    }

    /**
     * Same walk as getAllSamplesForRun, keeping the distinct non-null targets.
     */
    public static final Collection<Target> getAllTargetsForRun(Run run) {
        assert (run != null);

        Collection<Target> result = new HashSet<Target>();
        for (Well well : run.wells) {
            Target target = well.getTarget();
            if (target != null) {
                result.add(target);
            }
        }

        return result;
    }
}
