/*
 * Alert whose source is a TargetRunCombination; it adds nothing beyond fixing AbstractAlert's
 * source type.
 */
package be.altara.biogazelle.qbaseplus.semantics.alerts;

import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

public class TargetRunCombinationAlert
    extends AbstractAlert<TargetRunCombination> {

  public TargetRunCombinationAlert(
      TargetRunCombination source,
      AlertType alertType) {
    super(source, alertType);
  }

}
