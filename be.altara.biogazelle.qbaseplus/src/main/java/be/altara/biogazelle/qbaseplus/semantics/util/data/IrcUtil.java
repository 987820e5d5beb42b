/*
 * Entry points for interrun calibrators: changing and creating forward to ModifyUtil, while
 * removal also detaches the calibrator from every sample of the given experiment that refers to
 * it.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.beedraz.semantics_II.IllegalEditException;

public class IrcUtil {

    private IrcUtil() {
        // Utility class
    }

    public static void changeExperiment(InterrunCalibrator irc,
            Experiment newExperiment) throws IllegalEditException {
        ModifyUtil.changeExperiment(irc, newExperiment);
    }

    public static InterrunCalibrator createInterrunCalibrator(String name)
            throws IllegalEditException {
        return ModifyUtil.createInterrunCalibrator(name);
    }

    /**
     * Removes an interrun calibrator
     *
     * @param irc
     *            the interrun calibrator to remove
     * @param experiment
     *            the experiment to remove the interrun calibrator from
     */
    @CalculationControlled
    public static void removeInterrunCalibrator(
            InterrunCalibrator irc, Experiment experiment)
                throws IllegalEditException {
        // Sample links are cleared first, then removeExperiment is applied to the calibrator
        // itself. Samples without a calibrator are skipped because equals with null is false.
        for (Sample sample : experiment.samples.get()) {
            if (irc.equals(sample.interrunCalibrator.getOne())) {
                ModifyUtil.removeInterrunCalibrator(sample);
            }
        }
        ModifyUtil.removeExperiment(irc);
    }
}
