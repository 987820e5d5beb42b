package be.altara.biogazelle.qbaseplus.importstrategy.runs.properties;

/**
 * Experiment settings that a run file can carry in an extra parameters block, above the data.
 */
public enum Param {

    /** The value names a target that is a reference target. */
    REFERENCE_TARGET,

    /** The value names the sample to which the CNRQ values are scaled. */
    CNRQ_SCALING_SAMPLE;
}
