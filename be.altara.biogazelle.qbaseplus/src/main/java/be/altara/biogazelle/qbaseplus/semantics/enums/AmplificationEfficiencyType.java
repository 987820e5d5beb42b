package be.altara.biogazelle.qbaseplus.semantics.enums;

/**
 * The types of amplification efficiency.
 */
public enum AmplificationEfficiencyType {
  /**
   * The amplification efficiency is specific for the experiment.
   */
  EXPERIMENT_SPECIFIC,
  /**
   * The same amplification efficiency is used for each composition of the target
   * in the experiment.
   */
  TARGET_SPECIFIC,
  /**
   * A user defined amplification efficiency is used for every target.
   */
  TARGET_SPECIFIC_USERDEFINED,
  /**
   * For every target a specific value is used for each run of the target in
   * the experiment.
   */
  TARGET_AND_RUN_SPECIFIC;
}
