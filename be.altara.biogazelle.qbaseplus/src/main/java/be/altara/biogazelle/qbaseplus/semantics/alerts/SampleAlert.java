/*
 * Alert whose source is a Sample; it only fixes AbstractAlert's source type.
 */
package be.altara.biogazelle.qbaseplus.semantics.alerts;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

public class SampleAlert
    extends AbstractAlert<Sample> {

  public SampleAlert(
      Sample source,
      AlertType alertType) {
    super(source, alertType);
  }

}
