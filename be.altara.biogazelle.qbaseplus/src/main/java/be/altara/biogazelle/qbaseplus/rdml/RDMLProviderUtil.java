/*
 * Groups the model edits an RDML reader performs, each method making one or a few ModifyUtil,
 * CreateUtil or AEUtil calls. Any IllegalEditException is turned by refused into an unchecked
 * ConversionException with an "Invalid ..." message. Create methods add the new object to its
 * container before returning it. Methods with several steps stop at the first refused one, so the
 * steps before it stay applied.
 */
package be.altara.biogazelle.qbaseplus.rdml;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.thoughtworks.xstream.converters.ConversionException;

import java.util.Date;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * The model changes an RDML provider makes while reading a document. A change the model refuses
 * is thrown as a ConversionException whose cause is the IllegalEditException; RDMLUtil hands that
 * cause on to its callers.
 */
public final class RDMLProviderUtil {

    /**
     * Only static methods; no instances.
     */
    private RDMLProviderUtil() {
    }

    /**
     * Adds a new experiment to project. A name already taken in the project gets the first free
     * suffix " 1", " 2", ... The experiment is marked loaded, as its content is read into memory,
     * so that it is saved like an experiment read from a file.
     */
    public static Experiment createNewExperiment(Project project, String name) {
        String experimentName = name;
        // The suffix is appended to the original name each time, not stacked. If "Exp" and "Exp 1"
        // are taken, the loop tries "Exp 1", then "Exp 2", and stops at the first unique one.
        for (int index = 1; !project.uniqueExperimentName(experimentName, null); index++) {
            experimentName = name + " " + index;
        }
        try {
            Experiment experiment = CreateUtil.createNewExperiment(project, experimentName);
            ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
            return experiment;
        }
        catch (IllegalEditException e) {
            // The message carries the requested name, not the suffixed one.
            throw refused("experiment " + name, e);
        }
    }

    public static Run createNewRun(Experiment experiment, String name) {
        try {
            Run run = ModifyUtil.createRun(name);
            // If adding is refused, the created run is left unattached and the exception is thrown
            // instead.
            ModifyUtil.addRuns(experiment, run);
            return run;
        }
        catch (IllegalEditException e) {
            throw refused("run " + name, e);
        }
    }

    public static void changeRunName(Run run, String name) {
        try {
            ModifyUtil.changeName(run, name);
        }
        catch (IllegalEditException e) {
            throw refused("run name " + name, e);
        }
    }

    public static void changeRunDate(Run run, Date date) {
        try {
            ModifyUtil.changeDate(run, date);
        }
        catch (IllegalEditException e) {
            throw refused("run date " + date, e);
        }
    }

    public static void changeRunType(Run run, RunType runType) {
        try {
            ModifyUtil.changeRunType(run, runType);
        }
        catch (IllegalEditException e) {
            throw refused("run type " + runType, e);
        }
    }

    /**
     * Adds a new, still unnamed target of the given type to experiment.
     */
    public static Target createNewTarget(TargetType targetType, Experiment experiment) {
        try {
            Target target = new Target();
            // The type is set before adding, so the container choice below matches it.
            // REFERENCE_TARGET goes to the reference targets, every other type to targets of
            // interest.
            ModifyUtil.changeTargetType(targetType, target);
            if (targetType == TargetType.REFERENCE_TARGET) {
                ModifyUtil.addReferenceTargets(experiment, target);
            }
            else {
                ModifyUtil.addTargetsOfInterest(experiment, target);
            }
            return target;
        }
        catch (IllegalEditException e) {
            throw refused("target", e);
        }
    }

    public static void changeName(Target target, String name) {
        try {
            ModifyUtil.changeName(target, name);
        }
        catch (IllegalEditException e) {
            throw refused("target name " + name, e);
        }
    }

    /**
     * Sets the user defined amplification efficiency and its standard error; null clears them.
     */
    public static void changeAmplificationEfficiency(Target target, Float amplificationEfficiency,
        Float standardError) {
        try {
            AEUtil.changeAmplificationEfficiency(target, toDouble(amplificationEfficiency));
            AEUtil.changeStandardErrorAmplificationEfficiency(target, toDouble(standardError));
        }
        catch (IllegalEditException e) {
            throw refused("amplification efficiency " + amplificationEfficiency, e);
        }
    }

    public static void changeSequences(Target target, String forwardPrimer, String reversePrimer, String probe1,
        String probe2, String amplicon) {
        try {
            // Applied in this order; the first refused sequence stops the rest, and earlier ones
            // remain set.
            ModifyUtil.changeForwardPrimer(target, forwardPrimer);
            ModifyUtil.changeReversePrimer(target, reversePrimer);
            ModifyUtil.changeProbe1(target, probe1);
            ModifyUtil.changeProbe2(target, probe2);
            ModifyUtil.changeAmplicon(target, amplicon);
        }
        catch (IllegalEditException e) {
            // The message uses the target's current name, read after the failed edit.
            throw refused("sequences of target " + target.name.get(), e);
        }
    }

    public static void changeCommercialAssay(Target target, String company, String orderNumber) {
        try {
            ModifyUtil.changeCompany(target, company);
            ModifyUtil.changeOrderNumber(target, orderNumber);
        }
        catch (IllegalEditException e) {
            throw refused("commercial assay of target " + target.name.get(), e);
        }
    }

    /**
     * Adds a new, still unnamed sample of the given type to experiment.
     */
    public static Sample createNewSample(SampleType sampleType, Experiment experiment) {
        try {
            Sample sample = new Sample();
            // The type is set before the sample joins the experiment.
            ModifyUtil.changeSampleType(sampleType, sample);
            ModifyUtil.addSamples(experiment, sample);
            return sample;
        }
        catch (IllegalEditException e) {
            throw refused("sample", e);
        }
    }

    public static void changeName(Sample sample, String name) {
        try {
            ModifyUtil.changeName(sample, name);
        }
        catch (IllegalEditException e) {
            throw refused("sample name " + name, e);
        }
    }

    public static void changeQuantity(Float quantity, Sample sample) {
        try {
            ModifyUtil.changeQuantity(toDouble(quantity), sample);
        }
        catch (IllegalEditException e) {
            throw refused("quantity " + quantity + " of sample " + sample.name.get(), e);
        }
    }

    public static void changeDescription(Sample sample, String description) {
        try {
            ModifyUtil.changeDescription(sample, description);
        }
        catch (IllegalEditException e) {
            throw refused("description of sample " + sample.name.get(), e);
        }
    }

    public static void changeWellPosition(Well well, String position) {
        try {
            ModifyUtil.changePosition(well, position);
        }
        catch (IllegalEditException e) {
            throw refused("well position " + position, e);
        }
    }

    public static void changeWellCqValue(Well well, Float cq) {
        try {
            ModifyUtil.changeCqValue(well, toDouble(cq));
        }
        catch (IllegalEditException e) {
            throw refused("Cq " + cq + " of well " + well.position.get(), e);
        }
    }

    public static void changeWellExcludedManually(Well well, boolean excluded) {
        try {
            ModifyUtil.changeExcludedManually(well, excluded);
        }
        catch (IllegalEditException e) {
            throw refused("exclusion of well " + well.position.get(), e);
        }
    }

    /**
     * Puts the well, a well of run in experiment, in the combination of target and sample (either
     * may be null), as the model does when a well's target and sample change together.
     */
    public static void changeWellTargetSample(Experiment experiment, Run run, Well well, Target target,
        Sample sample) {
        try {
            // The target's combination in the run is ensured first. Then the experiment's
            // target–sample combination is found or created and assigned to the well.
            run.findOrCreateTargetRunCombination(target);
            ModifyUtil.changeTargetSampleCombination(well, experiment.findOrCreateTargetSampleCombination(target,
                sample));
        }
        catch (IllegalEditException e) {
            throw refused("target and sample of well " + well.position.get(), e);
        }
    }

    /**
     * Goes through the decimal text, so 20.3f gives 20.3 rather than 20.299999237060547.
     */
    private static Double toDouble(Float value) {
        // Float.toString gives the shortest decimal text that identifies the float, and parsing
        // that text as a double keeps that decimal. NaN and infinities parse back to the same
        // special values.
        return value == null ? null : Double.valueOf(value.toString());
    }

    /**
     * Returns rather than throws, so callers write "throw refused(...)" and the compiler knows the
     * branch ends. For example, "run R1" gives the message "Invalid run R1".
     */
    private static ConversionException refused(String what, IllegalEditException cause) {
        return new ConversionException("Invalid " + what, cause);
    }

}
