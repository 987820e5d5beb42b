package be.altara.biogazelle.qbaseplus.semantics.enums;

/**
 * Enumeration of normalization method options.
 */
public enum NormalizationType {
  /**
   * Normalization against normalization reference targets calculated with the
   * GeNorm algorithm.
   */
  REFERENCE_TARGETS,
  /**
   * Normalization against the global mean.
   */
  GLOBAL_MEAN,
  /**
   * Normalization against the global mean without using the Cq values of the
   * non-common targets.
   */
  GLOBAL_MEAN_COMMON_TARGETS,
  /**
   * Normalization against a custom reference.
   */
  CUSTOM,
  /**
   * No normalization.
   */
  NONE;
}
