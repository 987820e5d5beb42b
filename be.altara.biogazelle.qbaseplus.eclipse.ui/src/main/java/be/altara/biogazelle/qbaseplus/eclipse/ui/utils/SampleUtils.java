package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * util class for setting the value of a {@link Sample}
 * 
 * 
 */
public final class SampleUtils {

	// empty String for default values
	private final static String EMPTY = "";
	// SampleType as String
	private final static String SAMPLE_TYPE_UNKNOWN = "unknown";
	/**
	 * These strings are used both to display and to parse sample types. Changing one alters what
	 * getSampleTypeFromString accepts.
	 */
	private final static String SAMPLE_TYPE_STANDARD = "standard";
	private final static String SAMPLE_TYPE_POSITIVE_CONTROL = "positive control";
	private final static String SAMPLE_TYPE_NEGATIVE_NO_TEMPLATE = "negative control (no template)";
	private final static String SAMPLE_TYPE_NEGATIVE_NO_AMPLIFICATION = "negative control (no amplification)";
	private final static String SAMPLE_TYPE_NEGATIVE_MINUS_RT = "negative control (minus RT)";
	// messages
	private final static String CHANGE_SAMPLE_TYPE_ERROR = "Error while changing sample type.";
	private final static String CHANGE_QUANTITY_ERROR = "Error while changing quantity value.";
	private final static String CHANGE_SAMPLE_VISIBILITY_ERROR = "Error while changing sample visibility.";
	public final static String CHANGING_SAMPLE_VISIBILITY = "Changing sample visibility";
	public final static String CHANGE_SAMPLE_PROPERTY_ERROR = "Error while changing sample property.";
	public final static String CHANGING_SAMPLE_PROPERTY = "Changing sample property";
	/**
	 * {@link String} array of the {@link SampleType}
	 */
	public final static String[] sampleTypes = new String[] { SAMPLE_TYPE_UNKNOWN, SAMPLE_TYPE_STANDARD, SAMPLE_TYPE_POSITIVE_CONTROL, SAMPLE_TYPE_NEGATIVE_NO_TEMPLATE, SAMPLE_TYPE_NEGATIVE_NO_AMPLIFICATION, SAMPLE_TYPE_NEGATIVE_MINUS_RT };
	private final static String REPLACE_SAMPLE_ERROR = "Error while replacing sample.";
	private final static String EXCLUDE_SAMPLE_ERROR = "Error while excluding sample.";

	/**
	 * returns the corresponding PreferenceConstant for a {@link SampleType}
	 * 
	 * @param sampleType
	 * @return
	 */
	public final static String getSampleTypePreferenceConstant(SampleType sampleType) {
		// An unmapped type trips the assertion, and returns null when assertions are disabled.
		if (sampleType == SampleType.UNKNOWN) {
			return PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN;
		} else if (sampleType == SampleType.STANDARD) {
			return PreferenceConstants.P_SHOW_SAMPLE_STANDARD;
		} else if (sampleType == SampleType.POSITIVE_CONTROL) {
			return PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL;
		} else if (sampleType == SampleType.MINUS_RT) {
			return PreferenceConstants.P_SHOW_SAMPLE_MINUS_RT;
		} else if (sampleType == SampleType.NO_AMPLIFICATION) {
			return PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION;
		} else if (sampleType == SampleType.NO_TEMPLATE) {
			return PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE;
		} else {
			assert false;
		}
		return null;
	}

	/**
	 * check if a sample should be shown or not.
	 * 
	 * @param sampleType
	 * @return
	 */
	public final static boolean showSampleType(SampleType sampleType) {
		// The preference key comes from getSampleTypePreferenceConstant, so an unmapped type
		// passes a null key to PreferenceUtils.
		return PreferenceUtils.getValueAsBoolean(getSampleTypePreferenceConstant(sampleType));
	}

	/**
	 * returns the {@link SampleType} in human readable {@link String}
	 * 
	 * @param sample
	 * @return
	 */
	public final static String getSampleTypeAsString(Sample sample) {
		if (sample == null) {
			return EMPTY;
		} else {
			return getSampleTypeAsString(sample.sampleType.get());
		}
	}

	/**
	 * returns the {@link SampleType} in human readable {@link String}
	 * 
	 * @param sampleType
	 * @return
	 */
	public final static String getSampleTypeAsString(SampleType sampleType) {
		// A null type maps to EMPTY. An unmapped type trips the assertion and returns EMPTY when
		// assertions are disabled.
		if (sampleType == null) {
			return EMPTY;
		} else if (sampleType == SampleType.UNKNOWN) {
			return SAMPLE_TYPE_UNKNOWN;
		} else if (sampleType == SampleType.STANDARD) {
			return SAMPLE_TYPE_STANDARD;
		} else if (sampleType == SampleType.POSITIVE_CONTROL) {
			return SAMPLE_TYPE_POSITIVE_CONTROL;
		} else if (sampleType == SampleType.MINUS_RT) {
			return SAMPLE_TYPE_NEGATIVE_MINUS_RT;
		} else if (sampleType == SampleType.NO_AMPLIFICATION) {
			return SAMPLE_TYPE_NEGATIVE_NO_AMPLIFICATION;
		} else if (sampleType == SampleType.NO_TEMPLATE) {
			return SAMPLE_TYPE_NEGATIVE_NO_TEMPLATE;
		} else {
			assert false;
		}
		return EMPTY;
	}

	/**
	 * returns the {@link SampleType} corresponding to the human readable {@link String}
	 * 
	 * @param sampleTypeString
	 * @return
	 */
	public final static SampleType getSampleTypeFromString(String sampleTypeString) {
		// This is the reverse of getSampleTypeAsString. EMPTY maps back to null, and unrecognised
		// text trips the assertion and yields null when assertions are disabled.
		if (sampleTypeString == EMPTY) {
			return null;
		} else {
			if (sampleTypeString.compareTo(SAMPLE_TYPE_UNKNOWN) == 0) {
				return SampleType.UNKNOWN;
			} else if (sampleTypeString.compareTo(SAMPLE_TYPE_STANDARD) == 0) {
				return SampleType.STANDARD;
			} else if (sampleTypeString.compareTo(SAMPLE_TYPE_POSITIVE_CONTROL) == 0) {
				return SampleType.POSITIVE_CONTROL;
			} else if (sampleTypeString.compareTo(SAMPLE_TYPE_NEGATIVE_NO_TEMPLATE) == 0) {
				return SampleType.NO_TEMPLATE;
			} else if (sampleTypeString.compareTo(SAMPLE_TYPE_NEGATIVE_NO_AMPLIFICATION) == 0) {
				return SampleType.NO_AMPLIFICATION;
			} else if (sampleTypeString.compareTo(SAMPLE_TYPE_NEGATIVE_MINUS_RT) == 0) {
				return SampleType.MINUS_RT;
			} else {
				assert false;
			}
			return null;
		}
	}

	/**
	 * sets the {@link SampleType} of the given samples
	 * 
	 * @param newSampleType
	 * @param samples
	 * @return
	 */
	public final static boolean setSampleType(SampleType newSampleType, Sample... samples) {
		// Like the other setters below, it returns false when the edit is rejected, after
		// Utils.handleException has been given the error. The exception is not rethrown.
		try {
			SampleUtil.changeSampleType(newSampleType, samples);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, CHANGE_SAMPLE_TYPE_ERROR);
			return false;
		}
	}

	public final static boolean setQuantity(Double newQuantity, Sample... samples) {
		try {
			SampleUtil.changeQuantity(newQuantity, samples);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, CHANGE_QUANTITY_ERROR);
			return false;
		}
	}

	public final static boolean setShowSample(ShowSample newShowSample, Sample... samples) {
		try {
			SampleUtil.changeShowSample(newShowSample, samples);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, CHANGE_SAMPLE_VISIBILITY_ERROR);
			return false;
		}
	}

	public final static boolean setSampleProperty(String propertyName, String propertyValue, Sample... samples) {
		try {
			SampleUtil.setSampleProperty(propertyName, propertyValue, samples);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, CHANGE_SAMPLE_PROPERTY_ERROR);
			return false;
		}
	}

	/**
	 * calls the {@link SampleUtil} to replace a {@link Sample} with another {@link Sample}
	 * 
	 * @param oldSample
	 * @param newSample
	 * @return true if succesful, else false
	 */
	public final static boolean replaceSample(Sample oldSample, Sample newSample) {
		// Both samples must belong to the same experiment, and the old sample must belong to one
		// at all. These rules are enforced by asserts only.
		assert oldSample != null;
		assert oldSample.experiment.getOne() != null;
		assert newSample != null;
		assert oldSample.experiment.getOne().equals(newSample.experiment.getOne());
		try {
			SampleUtil.replaceSample(oldSample, newSample);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, REPLACE_SAMPLE_ERROR);
			return false;
		}
	}

	/**
	 * calls the {@link SampleUtil} to set an array of {@link Sample} to be excluded
	 * 
	 * @param checked
	 * @param samples
	 * @return
	 */
	public final static boolean setExcluded(boolean checked, Sample... samples) {
		try {
			// The flag is passed inverted, so checked=true passes false to changeExcluded, and
			// checked=false passes true.
			SampleUtil.changeExcluded(!checked, samples);
			return true;
		} catch (IllegalEditException e) {
			Utils.handleException(e, EXCLUDE_SAMPLE_ERROR);
			return false;
		}
	}

	/**
	 * returns the {@link String} representation of the {@link Sample} normalization score
	 * 
	 * @param sample
	 *            nullable
	 * @return the formatted factor, or an empty string
	 */
	public final static String getCustomNormalizationFactorAsString(Sample sample) {
		// Returns "" for a null sample and also when the custom factor is not effective. Otherwise
		// it is formatted with QBasePlusDecimalFormat.normal.
		if (sample == null) {
			return "";
		} else {
			if (sample.customNormalizationFactor.isEffective()) { return QBasePlusDecimalFormat.normal.format(sample.customNormalizationFactor.getdouble()); }
		}
		return "";
	}

	public final static String getQuantityAsString(Sample sample) {
		if (sample == null) {
			return "";
		}
		// Returns "" when the quantity is not effective, so an unset value never shows up as a
		// number.
		if (sample.quantity.isEffective()) { return QBasePlusDecimalFormat.normal.format(sample.quantity.getdouble()); }
		return "";
	}

	public final static String getPositiveControlQuantityAsString(Sample sample) {
		if (sample == null) {
			return "";
		}
		if (sample.quantityPositiveControl.isEffective()) { return QBasePlusDecimalFormat.normal.format(sample.quantityPositiveControl.getdouble()); }
		return "";
	}

}
