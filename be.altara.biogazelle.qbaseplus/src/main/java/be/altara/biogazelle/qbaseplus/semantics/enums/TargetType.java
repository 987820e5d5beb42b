package be.altara.biogazelle.qbaseplus.semantics.enums;

/**
 * Enumeration of target types.
 */
public enum TargetType {
  /** A Target of Interest. */
  TARGET_OF_INTEREST("TOI"),
  /** A reference target. */
  REFERENCE_TARGET("REF");

  private TargetType(String description) {
    $description = description;
  }

  /**
   * Returns the short code given to the constructor, for example "TOI".
   */
  public String getDescription() {
    return $description;
  }

  private String $description;

}
