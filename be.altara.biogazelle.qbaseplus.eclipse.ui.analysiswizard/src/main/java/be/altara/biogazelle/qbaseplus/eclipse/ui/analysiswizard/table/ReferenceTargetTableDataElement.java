package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;

/**
 * This class serves as DTO object for every
 * reference target table data element.
 */
public class ReferenceTargetTableDataElement {

    /**
     * The {@link Target} for this {@link ReferenceTargetTableDataElement}
     */
    private Target target;

    /**
     * The {@link Experiment} of this {@link ReferenceTargetTableDataElement}
     */
    private Experiment experiment;

    /**
     * Getter for the target of {@link ReferenceTargetTableDataElement}
     *
     * @return
     *      The {@link Target} of this {@link ReferenceTargetTableDataElement}
     */
    public Target getTarget() {
        return target;
    }

    /**
     * Setter for the {@link Target} of the
     * {@link ReferenceTargetTableDataElement}.
     *
     * @param target
     *      The {@link Target} that should be put in the
     *      data element.
     */
    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * Returns the target name of this {@link ReferenceTargetTableDataElement}
     * @return
     *      the target name
     */
    public String getTargetName() {
        // Without a target the name is an empty string, while the M and CV values are null.
        if (isTargetNotNull()) {
            return this.getTarget().name.get();
        }
        return "";
    }

    /**
     * Returns the M value of this {@link ReferenceTargetTableDataElement}
     * @return
     *      the M value
     */
    public Double getMValue() {
        if (isTargetNotNull()) {
            // The value may be null or NaN; the table shows both as an empty cell.
            return this.getTarget().targetStabilityMeasure.getDouble();
        }
        return null;
    }

    /**
     * Returns the CV value of this {@link ReferenceTargetTableDataElement}
     * @return
     *      the CV value
     */
    public Double getCVValue() {
        if (isTargetNotNull()) {
            return this.getTarget().coefficientOfVariation.getDouble();
        }
        return null;
    }

    /**
     *
     * @return
     *      Returns true if the target is not null,
     *      false if not.
     */
    private boolean isTargetNotNull() {
        if (this.getTarget() != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the experiment which is related to this data element.
     *
     * @return
     *      The experiment related this data element.
     */
    protected Experiment getExperiment() {
        // This getter is protected. The colouring label provider in the same package reads it to
        // find the CV threshold.
        return this.experiment;
    }

    /**
     * Sets the experiment property of this {@link ReferenceTargetTableDataElement}.
     * @param experiment
     *      The experiment which is the parent of the {@link ReferenceTargetTableDataElement}
     */
    public void setExperiment(Experiment experiment) {
        this.experiment = experiment;
    }
}
