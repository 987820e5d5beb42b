package be.altara.biogazelle.qbaseplus.licensing.constraints;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;

/**
 * Decides what the licence allows. Nothing in the program obtains a licence, so it runs
 * unlicensed: every licensed action is refused, and only what stays free without a licence is
 * allowed. No setting, file, date, system property or class changes these answers.
 */
public final class Constraints {

	/**
	 * The only normalization type that needs no licence: the default one
	 * (ExperimentCalculationSettings.DEFAULT_NORMALIZATION_TYPE), to which the callers reset a
	 * refused choice.
	 */
	private static final NormalizationType UNLICENSED_NORMALIZATION_TYPE = NormalizationType.REFERENCE_TARGETS;

	/**
	 * Without a licence runs are added one file at a time; adding several at once is what a
	 * licence unlocks.
	 */
	private static final int UNLICENSED_MAXIMUM_FILES = 1;

	/**
	 * @return whether the licence allows the action; never, since no licence is held
	 */
	public static boolean actionAllowed(LicensedAction action) {
		return false;
	}

	/**
	 * @return whether the normalization type may be chosen: only the default type is free
	 */
	public static boolean setNormalizationTypeAllowed(NormalizationType normalizationType) {
		return normalizationType == UNLICENSED_NORMALIZATION_TYPE;
	}

	/**
	 * @param experiment the experiment the runs go to
	 * @param numberOfFiles the number of run files to add at once
	 * @param importedRuns the number of runs imported so far (a stored preference, so it decides
	 *        nothing)
	 * @return whether the runs may be added: only a single file at a time
	 */
	public boolean addMultipleRunsAllowed(Experiment experiment, int numberOfFiles, int importedRuns) {
		return numberOfFiles <= UNLICENSED_MAXIMUM_FILES;
	}
}
