/*
 * Mutable holder for one CNRQ scaling change request, filled through setters and read by
 * ChangeCnrqScalingTypeUtil. The experiment and destination type drive that class; a null sample,
 * property or property value there means the experiment's stored setting is used. Values are
 * stored as given, with no checks.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;

public final class CnrqScalingParameters {

    private Sample scalingSample;
    private String scalingProperty;
    private String scalingPropertyValue;
    private Experiment experiment;
    /**
     * The type to switch to; it is compared with the experiment's current type to decide whether a
     * job is scheduled.
     */
    private CNRQScalingType destinationScalingtype;

    public Sample getScalingSample() {
        return scalingSample;
    }

    public void setScalingSample(Sample scalingSample) {
        this.scalingSample = scalingSample;
    }

    public String getScalingProperty() {
        return scalingProperty;
    }

    public void setScalingProperty(String scalingProperty) {
        this.scalingProperty = scalingProperty;
    }

    public String getScalingPropertyValue() {
        return scalingPropertyValue;
    }

    public void setScalingPropertyValue(String scalingPropertyValue) {
        this.scalingPropertyValue = scalingPropertyValue;
    }

    public Experiment getExperiment() {
        return experiment;
    }

    public void setExperiment(Experiment experiment) {
        this.experiment = experiment;
    }

    public CNRQScalingType getDestinationScalingtype() {
        return destinationScalingtype;
    }

    public void setDestinationScalingtype(
            CNRQScalingType destinationScalingtype) {
        this.destinationScalingtype = destinationScalingtype;
    }

}
