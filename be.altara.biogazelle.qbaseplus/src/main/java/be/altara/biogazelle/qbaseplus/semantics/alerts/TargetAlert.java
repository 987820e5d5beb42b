/*
 * Alert whose source is a Target; it only fixes AbstractAlert's source type.
 */
package be.altara.biogazelle.qbaseplus.semantics.alerts;

import be.altara.biogazelle.qbaseplus.semantics.Target;

public class TargetAlert
    extends AbstractAlert<Target> {

  public TargetAlert(
      Target source,
      AlertType alertType) {
    super(source, alertType);
  }

}
