package be.altara.biogazelle.qbaseplus.eclipse.ui.plusmincontrols;

/**
 * PlusMinusSelection contains all possible types of statistics for plusminus controls experiment types.
 *
 */
public enum PlusMinusSelection {

	/** Use all TargetSampleCombinations with positive controls */
	ALL_POSITIVES,
	/** Use all TargetSampleCombinations with negative controls */
	ALL_NEGATIVES,
	/** Use all TargetSampleCombinations with failing positive controls */
	FAILING_POSITIVES,
	/** Use all TargetSampleCombinations with failing negative controls */
	FAILING_NEGATIVES
}
