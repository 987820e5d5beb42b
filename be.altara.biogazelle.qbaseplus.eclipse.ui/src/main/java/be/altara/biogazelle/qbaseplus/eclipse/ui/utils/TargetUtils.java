package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Util class to modify a {@link Target}
 * 
 * 
 */
public final class TargetUtils {

	public final static String LABEL_GROUP_COMMERCIAL_ASSAY = "Commercial Assay";
	public final static String LABEL_GROUP_SEQUENCES = "Sequences";
	public final static String LABEL_GROUP_PROPERTIES = "Properties";
	public final static String LABEL_GROUP_TARGET_TYPE = "Target Type";
	public final static String LABEL_TAB_PROPERTIES = "Properties";
	public final static String LABEL_TAB_RESULTS = "Bar Chart";
	public final static String MOVE_TARGET_ERROR = "Error while changing target type.";
	public final static String INFORMATION_NO_REFERENCE_TARGETS = "Unable to calculate quantity values. No reference targets available.";
	private final static String REPLACE_TARGET_ERROR = "Error while replacing target.";

	/**
	 * sets the {@link TargetType} of a {@link Target}
	 * 
	 * @param newType
	 * @param targets
	 * @return
	 */
	public final static boolean setTargetType(TargetType newType, Target... targets) {
		// The type and targets are checked only by asserts. A rejected edit returns false after
		// Utils.handleException has been given the error.
		assert targets != null;
		assert newType != null;
		try {
			TargetUtil.changeTargetType(newType, targets);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, MOVE_TARGET_ERROR);
			return false;
		}
	}

	/**
	 * calls the {@link TargetUtil} to replace a {@link Target} with another {@link Target}
	 * 
	 * @param oldTarget
	 * @param newTarget
	 * @return true if succesful, else false
	 */
	public final static boolean replaceTarget(Target oldTarget, Target newTarget) {
		// Both targets must belong to the same experiment, and the old target must belong to one
		// at all. These rules are checked by asserts only.
		assert oldTarget != null;
		assert oldTarget.experiment.getOne() != null;
		assert newTarget != null;
		assert oldTarget.experiment.getOne().equals(newTarget.experiment.getOne());
		try {
			TargetUtil.replaceTarget(oldTarget, newTarget);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, REPLACE_TARGET_ERROR);
			return false;
		}
	}

}
