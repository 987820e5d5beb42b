/*
 * Export strategy base that binds one Experiment to the exporter at construction. Subclasses read
 * it through getExperiment while writing rows, and it cannot be replaced afterward.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public abstract class AbstractExperimentExportStrategy extends AbstractExportStrategy {
  
  private final Experiment experiment;
  
  //- Constructors ----------------------------------------------------------------------------------------------------
  public AbstractExperimentExportStrategy(Exporter exporter, Experiment experiment) {
    super(exporter);
    this.experiment = experiment;
  }
  
  //- Class and instance methods --------------------------------------------------------------------------------------
  public Experiment getExperiment() {
    return experiment;
  }
}
