package be.altara.biogazelle.qbaseplus.semantics.enums;

/** Enumeration of the types of Calculation PathWay. */
public enum CalculationPathWay {
  /**
   * The only constant in this enum.
   */
  ACD;
}
