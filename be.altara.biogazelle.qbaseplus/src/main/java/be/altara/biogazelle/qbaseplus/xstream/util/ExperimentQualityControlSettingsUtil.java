/*
 * Copies sixteen quality control settings from one settings object to another, one value at a
 * time, by reading each property of the source with get() and passing the value to the matching
 * ModifyUtil change method on the target. Each copy step has its own try block, so an
 * IllegalEditException is rethrown as a ConversionException whose message names the setting that
 * failed plus the caller's nameSuffix. Copying stops at the first failure, and the steps before it
 * have already run and are not undone here.
 */
package be.altara.biogazelle.qbaseplus.xstream.util;

import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * <p>Utilities for dealing with experiment quality control settings.</p>
 *
 */
public class ExperimentQualityControlSettingsUtil {
    /**
     * <p>Prevent default class instantiation.</p>
     *
     */
    private ExperimentQualityControlSettingsUtil() {
        // Only calls Object's constructor; the class keeps no instance state, so its one method is
        // static.
        super();
    }

    /**
     * <p>Copies the experiment quality control settings defined in source to target.</p>
     *
     * @param source
     *        The source settings.
     *        <code>source</code> is not <code>null</code>.
     * @param target
     *        The target settings component.
     *        <code>target</code> is not <code>null</code>.
     * @param nameSuffix
     *        The name of the containing element. This is used for generating more human readable
     *        error messages.
     * @pre source != null;
     *      target != null;
     *      nameSuffix != null;
     * @throws ConversionException
     *         Some data failed to be set on the <code>target</code>.
     */
    public static void copyExperimentQualityControlSettings(ExperimentQualityControlSettings source,
                                                            ExperimentQualityControlSettings target,
                                                            String nameSuffix) {
        // Each setting gets a separate try/catch rather than one shared block, so the
        // ConversionException can name the exact setting that could not be set.
        try {
            // The source value is read at the moment of the call and handed on as is; any check on
            // it is left to ModifyUtil, which reports a refused value as IllegalEditException.
            ModifyUtil.changeCoefficientOfVariation(target, source.coefficientOfVariation.get());
        }
        catch (IllegalEditException exc) {
            // The label and nameSuffix go to ConversionMessages.message to build the text, and the
            // IllegalEditException is kept as the cause so the underlying reason is not lost.
            throw new ConversionException(ConversionMessages.message("coefficient of variation", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeTargetStabilityMeasure(target, source.targetStabilityMeasure.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("gene stability measure", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeNegativeControlThreshold(target, source.negativeControlThreshold.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("negative control threshold", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeTechnicalReproducability(target, source.technicalReproducability.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("technical reproducability", nameSuffix), exc);
        }
        try {
            // The two well Cq enabled flags are copied before the two well Cq values, so a failure
            // on a value leaves both flags already changed on the target.
            ModifyUtil.changeWellMaximumCqEnabled(target, source.wellMaximumCqEnabled.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("well maximum cq enabled", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeWellMinimumCqEnabled(target, source.wellMinimumCqEnabled.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("well minimum cq enabled", nameSuffix), exc);
        }
        try {
            // The Cq limits are copied as separate values from their enabled flags; a disabled
            // flag does not skip copying its limit.
            ModifyUtil.changeWellMaximumCq(target, source.wellMaximumCq.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("well maximum cq", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeWellMinimumCq(target, source.wellMinimumCq.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("well minimum cq", nameSuffix), exc);
        }
        try {
            // The target-sample enabled flag and its average Cq value come next, again as two
            // separate steps with separate messages.
            ModifyUtil.changeTargetSampleCombinationAverageCqEnabled(target, source.targetSampleCombinationAverageCqEnabled.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("target-sample combination average cq enabled", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeTargetSampleCombinationAverageCq(target, source.targetSampleCombinationAverageCq.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("target-sample combination average cq", nameSuffix), exc);
        }
        try {
            // As with the Cq pairs, the negative control difference flag is copied before its
            // value.
            ModifyUtil.changeDifferenceNegativeControlEnabled(target, source.differenceNegativeControlEnabled.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("difference negative control enabled", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeDifferenceNegativeControl(target, source.differenceNegativeControl.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("difference negative control", nameSuffix), exc);
        }
        try {
            // The lower and upper normal copy boundaries are set one after the other, each in its
            // own step.
            ModifyUtil.changeLowerBoundaryNormalCopy(target, source.lowerBoundaryNormalCopy.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("lower boundary normal copy", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeUpperBoundaryNormalCopy(target, source.upperBoundaryNormalCopy.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("upper boundary normal copy", nameSuffix), exc);
        }
        try {
            ModifyUtil.changeMaxCriteriaForPositiveControl(target, source.maxCriteriaForPositiveControl.get());
        }
        catch (IllegalEditException exc) {
            // This label is passed to the message exactly as written, in the same way as the
            // earlier labels.
            throw new ConversionException(ConversionMessages.message("max CriteriaForPositiveControl", nameSuffix), exc);
        }
        try {
            // This is the last step; if it succeeds, the method returns normally with all sixteen
            // settings copied to the target.
            ModifyUtil.changeMinCriteriaForPositiveControl(target, source.minCriteriaForPositiveControl.get());
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("min CriteriaForPositiveControl", nameSuffix), exc);
        }
    }
}
