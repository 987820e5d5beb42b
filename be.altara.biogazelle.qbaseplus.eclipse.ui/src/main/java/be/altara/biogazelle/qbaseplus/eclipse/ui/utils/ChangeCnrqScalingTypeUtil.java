/*
 * Applies a requested change of an experiment's CNRQ scaling type, using the settings held in a
 * CnrqScalingParameters object. handleCnrqScalingTypeChanged fills a missing sample, group
 * property or property value from the experiment's stored settings. It skips the request when
 * nothing would change and otherwise schedules a background job that performs the edit and logs
 * each target's scaling factor. The private getters read the parameters object on every call, so
 * they see whatever it holds at that moment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import static be.altara.eclipse.debug.ConsoleLogger.LogLevel.DETAIL;

import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.number.real.RealBeed;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ChangeCnrqScalingTypeUtil {

    private CnrqScalingParameters scalingParameters;

    public ChangeCnrqScalingTypeUtil(CnrqScalingParameters scalingParameters) {
        this.scalingParameters = scalingParameters;
    }

    public void handleCnrqScalingTypeChanged() {
        final CNRQScalingType cnrqScalingType = scalingParameters.getDestinationScalingtype();

        ConsoleLogger.log(DETAIL, "Changing scaling type to " + cnrqScalingType); //$NON-NLS-1$

        // Without an experiment there is nothing to change, so only the log line above is written.
        if (scalingParameters.getExperiment() != null) {
        // For the sample, the property and the value alike, the value from the parameters wins.
        // The experiment's stored value is used only when the parameters hold none.
        final Sample scalingSample = getSample() != null ? getSample() : getExperiment().cnrqScalingSample
                .get();
        final String scalingProperty = getScalingProperty() != null ? getScalingProperty() : getExperiment().cnrqGroupScalingProperty
                .get();
        final String scalingPropertyValue = getScalingPropertyValue() != null ? getScalingPropertyValue() : getExperiment().cnrqGroupScalingPropertyValue
                .get();

        ConsoleLogger
                .log(DETAIL, "  CNRQ Scaling Sample: " + (scalingSample == null ? "null" : scalingSample.name.get())); //$NON-NLS-1$ //$NON-NLS-2$
        // The check compares against the raw parameter values, not the resolved ones above: with
        // CHOSEN_SAMPLE already set and no sample in the parameters, the stored sample is not ==
        // null, so a job is still scheduled and re-applies the stored sample.
        if (canScalingTypeBeChanged(cnrqScalingType)) {
            // change scaling type as separate job
            scheduleChangeCnrqScalingTypeJob(cnrqScalingType, scalingSample, scalingProperty, scalingPropertyValue);
        }
    }
    }

    /**
     * The resolved sample, property and value are captured as final references, but
     * getExperiment() inside the job is evaluated when the job runs, so replacing the parameters'
     * experiment before then changes which experiment is edited.
     */
    private void scheduleChangeCnrqScalingTypeJob(final CNRQScalingType cnrqScalingType,
            final Sample scalingSample, final String scalingProperty, final String scalingPropertyValue) {
        SingleTaskJob job = new SingleTaskJob(
                "Changing Target Scaling Type",
                "Changing data") {
            @Override
            protected IStatus runTask(IProgressMonitor progressMonitor) {
                try {
                    ExperimentUtil.changeCnrqScalingType(getExperiment(),
                            cnrqScalingType, scalingSample, scalingProperty,
                            scalingPropertyValue);
                    ConsoleLogger.log(DETAIL, "Scaling factors"); //$NON-NLS-1$
                    for (Target t : getExperiment().allTargets.get()) {
                        RealBeed cnrqScalingFactor = (RealBeed) t.cnrqScalingFactor;
                        ConsoleLogger
                                .log(DETAIL, t.name.get() + " = " + (cnrqScalingFactor == null ? null : cnrqScalingFactor.getDouble())); //$NON-NLS-1$
                    }
                } catch (IllegalEditException e) {
                    // A failed edit is shown in an error dialog, and the job still returns
                    // OK_STATUS, so the job framework sees no failure.
                    DialogUtils.openError("Error", "Error while changing the Target scaling type." );
                }
                return Status.OK_STATUS;
            } // runTask
        }; // job
        job.schedule();
    }

    /**
     * Only CHOSEN_GROUP and POSITIVE_CONTROL are licence-gated; every other type, including null,
     * returns true.
     */
    public static boolean scalingTypeAllowed(CNRQScalingType cnrqScalingType) {
        if (cnrqScalingType == CNRQScalingType.CHOSEN_GROUP) {
            return Constraints.actionAllowed(LicensedAction.CHANGE_TARGET_SCALING_GROUP);
        } else if (cnrqScalingType == CNRQScalingType.POSITIVE_CONTROL) {
            return Constraints.actionAllowed(LicensedAction.CHANGE_TARGET_SCALING_POSITIVE_CONTROL);
        }
        return true;
    }

    /**
     * A change to a different type is always allowed. For the same type, CHOSEN_SAMPLE needs a
     * different sample, and CHOSEN_GROUP needs the property or the value to differ: with the
     * experiment on property tissue and value liver, parameters tissue and brain give true, while
     * tissue and liver give false. Any other unchanged type gives false.
     */
    private boolean canScalingTypeBeChanged(CNRQScalingType cnrqScalingType) {
        boolean changeAllowed = true;
        if (isScalingTypeEqualToExperimentScalingType(cnrqScalingType)) {
            if (cnrqScalingType == CNRQScalingType.CHOSEN_SAMPLE) {
                // Sample references are compared with ==, so only a different Sample object counts
                // as a change.
                changeAllowed = getExperiment().cnrqScalingSample.get() == getSample() ? false : true;
            } else if (cnrqScalingType == CNRQScalingType.CHOSEN_GROUP) {
                changeAllowed = getExperiment().cnrqGroupScalingProperty.get().equals(
                        getScalingProperty())
                        && getExperiment().cnrqGroupScalingPropertyValue.get().equals(
                                getScalingPropertyValue()) ? false : true;
            } else {
                // same scaling type and no sample or group involved, no
                // change needed
                changeAllowed = false;
            }
        }
        return changeAllowed;
    }

    private boolean isScalingTypeEqualToExperimentScalingType(
            CNRQScalingType cnrqScalingType) {
        if (cnrqScalingType == getExperiment().cnrqScalingType.get()) {
            return true;
        }

        return false;
    }

    /**
     * These getters read through to the parameters on every call instead of caching, so they
     * reflect later setter calls.
     */
    private Experiment getExperiment() {
        return scalingParameters.getExperiment();
    }
    private Sample getSample() {
        return scalingParameters.getScalingSample();
    }
    private String getScalingProperty() {
        return scalingParameters.getScalingProperty();
    }
    private String getScalingPropertyValue() {
        return scalingParameters.getScalingPropertyValue();
    }
}
