/*
 * Base alert that pairs a source object with an AlertType, both fixed at construction. Equality
 * and hashing use only these two values, so alerts of any subclass with equal source and type are
 * equal, for example in sets.
 */
package be.altara.biogazelle.qbaseplus.semantics.alerts;

public abstract class AbstractAlert<_Source_>
    implements Alert<_Source_> {
// <editor-fold defaultstate="collapsed" desc="source">

  @Override
  public _Source_ getSource() {
    return $source;
  }

  private _Source_ $source;

  public AbstractAlert(
      _Source_ source,
      AlertType alertType) {
    this.$source = source;
    this.$alertType = alertType;
  }

  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="alertType">
  @Override
  public AlertType getAlertType() {
    return $alertType;
  }

  private AlertType $alertType;
  // </editor-fold>

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof AbstractAlert<?>) {
      AbstractAlert<?> that = (AbstractAlert<?>) obj;
      // Both source and type are dereferenced, so each must be non-null.
      return this.getSource().equals(that.getSource()) && this.getAlertType().equals(that.getAlertType());
    } else {
      return false;
    }

  }

  @Override
  public final int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // Combines the same two fields as equals, keeping hashCode consistent with it.
    result = (PRIME * result) + $source.hashCode();
    result = (PRIME * result) + $alertType.hashCode();

    return result;
  }
}
