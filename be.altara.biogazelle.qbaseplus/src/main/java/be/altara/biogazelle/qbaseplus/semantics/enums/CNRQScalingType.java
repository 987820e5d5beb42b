package be.altara.biogazelle.qbaseplus.semantics.enums;

/** The types of CNRQ scaling. */
public enum CNRQScalingType {
  /**
   * Declaration order fixes ordinal(); reordering changes the ordinal values.
   */
  AVG,
  MAX,
  MIN,
  CHOSEN_SAMPLE,
  CHOSEN_GROUP,
  POSITIVE_CONTROL;
}
