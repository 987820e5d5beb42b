/*
 * Alert whose source is an Experiment; it only fixes AbstractAlert's source type.
 */
package be.altara.biogazelle.qbaseplus.semantics.alerts;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

public class ExperimentAlert
    extends AbstractAlert<Experiment> {

  public ExperimentAlert(
      Experiment source,
      AlertType alertType) {
    super(source, alertType);
  }

}
