/*
 * Declares a single accessor through which a component hands out its current Experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.common;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public interface ExperimentProvider {
    Experiment getExperiment();
}
