/*
 * Applies a normalization type to a whole project or to a single experiment through ProjectUtil or
 * ExperimentUtil. When the edit is rejected, the IllegalEditException goes to
 * Utils.handleException with one shared message and is not rethrown, so neither overload fails for
 * its caller.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;

import org.beedraz.semantics_II.IllegalEditException;

public class NormalizationUtils {

	public static final String CHANGING_NORMALIZATION_TYPE = "Changing Normalization Type";
	public static final String CHANGING_NORMALIZATION_DATA = "Changing data";
	private static final String CHANGE_NORMALIZATION_TYPE_ERROR = "Error while changing amplification efficiency type";

	/**
	 * The asserts run only with assertions enabled; without them a null argument is handed on to
	 * ProjectUtil unchecked.
	 */
	public final static void setNormalizationType(Project project, NormalizationType normalizationType) {
		assert project != null;
		assert normalizationType != null;
		try {
			ProjectUtil.changeNormalizationType(project, normalizationType);
		} catch (IllegalEditException e) {
			Utils.handleException(e, CHANGE_NORMALIZATION_TYPE_ERROR);
		}
	}

	public final static void setNormalizationType(Experiment experiment, NormalizationType normalizationType) {
		assert experiment != null;
		assert normalizationType != null;
		try {
			ExperimentUtil.changeNormalizationType(experiment, normalizationType);
		} catch (IllegalEditException e) {
			Utils.handleException(e, CHANGE_NORMALIZATION_TYPE_ERROR);
		}
	}

}
