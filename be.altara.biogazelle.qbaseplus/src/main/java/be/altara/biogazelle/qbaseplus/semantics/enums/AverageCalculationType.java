package be.altara.biogazelle.qbaseplus.semantics.enums;

/** The ways to calculate an average. */
public enum AverageCalculationType {
  /**
   * valueOf and name() use the constant names exactly as spelled.
   */
  ARITHMETHIC_MEAN,
  MEDIAN;

}
