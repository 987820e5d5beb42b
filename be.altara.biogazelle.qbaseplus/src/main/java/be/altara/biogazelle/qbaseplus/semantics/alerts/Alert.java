package be.altara.biogazelle.qbaseplus.semantics.alerts;

/**
 * An object that raised an alert, paired with the kind of alert.
 */
public interface Alert<_Source_> {
  // <editor-fold defaultstate="collapsed" desc="source">

  _Source_ getSource();
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="alertType">
  AlertType getAlertType();
  // </editor-fold>
}
