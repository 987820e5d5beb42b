package be.altara.biogazelle.qbaseplus.semantics.enums;

/**
 * Enumeration of the RunTypes.
 */
public enum RunType {
  /** The plate is rotor like shaped. */
  ROTOR,
  /** The plate is shaped rectangular. */
  RECTANGLE;
}
