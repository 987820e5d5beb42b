/*
 * Builds relative paths to the GIF icons used for tree nodes, grouped into one folder per kind of
 * node. Each group has a folder prefix, bare file-name keys (the underscore-prefixed constants)
 * and full-path constants. Each full path is made by passing a key to that folder's static helper,
 * which joins prefix, key and ".gif". The full paths are computed once, when the class is
 * initialized. The helpers are public, so callers can also build paths for keys not listed here.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

/**
 * keys for images in the tree
 * 
 */
public class TreeImageKeys {

	/**
	 * Root icon folder. The folder prefixes below repeat this text literally rather than building
	 * on this constant, so changing it does not move them.
	 */
	public static final String ICONS_PREFIX = "icons/full/etool16/";
	
	/**
	 * Appended by every helper, so every returned path names a .gif file; switching image format
	 * means changing this and the files on disk together.
	 */
	public static final String GIF_POSTFIX = ".gif";
	
		
	/**
	 * Keys are bare file names without folder or extension and must match the files on disk
	 * exactly, including case.
	 */
	public static final String PROJECT_PREFIX = "icons/full/etool16/project/";
	public static final String _PROJECT = "project";
	public static final String _PROJECT_ANNOTATIONS = "projectAnnotations";
	public static final String _PROJECT_SETTINGS = "projectSettings";
	public static final String _PROJECT_CALCULATION_PARAMETERS = "projectCalculationParameters";
	public static final String _PROJECT_QUALITY_CONTROL_SETTINGS = "projectQualityControlSettings";
	public static final String _PROJECT_CONCLUSIONS = "projectConclusions";
	/**
	 * Example: projectUrl("project") gives "icons/full/etool16/project/project.gif". The helper
	 * reads PROJECT_PREFIX and GIF_POSTFIX during static initialization; these are constant string
	 * expressions, so they are already set. If a prefix were made non-constant, it would have to
	 * stay declared above the fields that use it, or the helper would see null and build paths
	 * starting with "null".
	 */
	public static final String PROJECT = projectUrl(_PROJECT);
	public static final String PROJECT_ANNOTATIONS = projectUrl(_PROJECT_ANNOTATIONS);
	public static final String PROJECT_SETTINGS = projectUrl(_PROJECT_SETTINGS);
	public static final String PROJECT_CALCULATION_PARAMETERS = projectUrl(_PROJECT_CALCULATION_PARAMETERS);
	public static final String PROJECT_QUALITY_CONTROL_SETTINGS = projectUrl(_PROJECT_QUALITY_CONTROL_SETTINGS);
	public static final String PROJECT_CONCLUSIONS = projectUrl(_PROJECT_CONCLUSIONS);
	
	
	public static final String EXPERIMENT_PREFIX = "icons/full/etool16/experiment/";
	public static final String _EXPERIMENTS = "experiments";
	public static final String _EXPERIMENT_LOADED = "experiment";
	/**
	 * Loaded and unloaded experiments use separate files, experiment.gif and
	 * experiment_unloaded.gif, in the same folder.
	 */
	public static final String _EXPERIMENT_UNLOADED = "experiment_unloaded";
	public static final String _EXPERIMENT_ANNOTATIONS = "experimentAnnotations";
	public static final String _EXPERIMENT_SETTINGS = "experimentSettings";
	public static final String _EXPERIMENT_CALCULATION_PARAMETERS = "experimentCalculationParameters";
	public static final String _EXPERIMENT_QUALITY_CONTROL_SETTINGS = "experimentQualityControlSettings";
	public static final String _EXPERIMENT_CONCLUSIONS = "experimentConclusions";
	public static final String EXPERIMENTS = experimentUrl(_EXPERIMENTS);
	public static final String EXPERIMENT_LOADED = experimentUrl(_EXPERIMENT_LOADED);
	public static final String EXPERIMENT_UNLOADED = experimentUrl(_EXPERIMENT_UNLOADED);
	public static final String EXPERIMENT_ANNOTATIONS = experimentUrl(_EXPERIMENT_ANNOTATIONS);
	public static final String EXPERIMENT_SETTINGS = experimentUrl(_EXPERIMENT_SETTINGS);
	public static final String EXPERIMENT_CALCULATION_PARAMETERS = experimentUrl(_EXPERIMENT_CALCULATION_PARAMETERS);
	public static final String EXPERIMENT_QUALITY_CONTROL_SETTINGS = experimentUrl(_EXPERIMENT_QUALITY_CONTROL_SETTINGS);
	public static final String EXPERIMENT_CONCLUSIONS = experimentUrl(_EXPERIMENT_CONCLUSIONS);
	
	
	/**
	 * The experiment-properties icon lives in the annotation folder rather than the experiment
	 * folder, so its path is built with annotationUrl.
	 */
	public static final String ANNOTATION_PREFIX = "icons/full/etool16/annotation/";
	public static final String _EXPERIMENT_PROPERTIES = "experimentProperties";
	public static final String EXPERIMENT_PROPERTIES = annotationUrl(_EXPERIMENT_PROPERTIES);
	
	
	public static final String SAMPLE_PREFIX = "icons/full/etool16/sample/";
	public static final String _SAMPLES = "samples";
	public static final String _SAMPLE = "sample";
	public static final String SAMPLES = sampleUrl(_SAMPLES);
	public static final String SAMPLE = sampleUrl(_SAMPLE);
	
	
	public static final String TARGET_PREFIX = "icons/full/etool16/target/";
	public static final String _TARGETS = "targets";
	public static final String _TARGETS_OF_INTEREST = "targetsOfInterest";
	public static final String _REFERENCE_TARGETS = "referenceTargets";
	public static final String _TARGET_OF_INTEREST = "targetOfInterest";
	public static final String _REFERENCE_TARGET = "referenceTarget";
	public static final String TARGETS = targetUrl(_TARGETS);
	public static final String TARGETS_OF_INTEREST = targetUrl(_TARGETS_OF_INTEREST);
	public static final String REFERENCE_TARGETS = targetUrl(_REFERENCE_TARGETS);
	public static final String TARGET_OF_INTEREST = targetUrl(_TARGET_OF_INTEREST);
	public static final String REFERENCE_TARGET = targetUrl(_REFERENCE_TARGET);
	
	
	public static final String RUN_PREFIX = "icons/full/etool16/run/";
	public static final String _RUNS = "runs";
	public static final String _RUN = "run";
	public static final String RUNS = runUrl(_RUNS);
	public static final String RUN = runUrl(_RUN);
	
	
	public static final String QUALITY_CONTROL_PREFIX = "icons/full/etool16/qualityControl/";
	public static final String _QUALITY_CONTROL = "qualityControl";
	/**
	 * File names in this folder carry a "qc_" prefix that the constant names drop; the key must
	 * keep it to match the file.
	 */
	public static final String _PLUS_MINUS = "qc_PlusMinControls";
	public static final String _REFERENCE_TARGETS_STABILITY = "qc_ReferenceTargetStability";
	public static final String _REPLICATES = "qc_Replicates";
	public static final String _SAMPLE_QUALITY_CONTROL = "scq";
	public static final String QUALITY_CONTROL = qualityControlUrl(_QUALITY_CONTROL);
	public static final String PLUS_MINUS = qualityControlUrl(_PLUS_MINUS);
	public static final String REFERENCE_TARGETS_STABILITY = qualityControlUrl(_REFERENCE_TARGETS_STABILITY);
	public static final String REPLICATES = qualityControlUrl(_REPLICATES);
	public static final String SAMPLE_QUALITY_CONTROL = qualityControlUrl(_SAMPLE_QUALITY_CONTROL);
	
	
	public static final String INTERMEDIATE_RESULTS_PREFIX = "icons/full/etool16/intermediateResults/";
	public static final String _INTERMEDIATE_RESULTS = "intermediateResults";
	/**
	 * As with quality control, these file names carry an "ir_" prefix that the constant names do
	 * not.
	 */
	public static final String _AMPLIFICATION_EFFICIENCY = "ir_AmplificationEfficiency";
	public static final String _NORMALIZATION_FACTORS = "ir_NormalizationFactors";
	public static final String _INTERRUN_CALIBRATION = "ir_InterrunCalibration";
	public static final String INTERMEDIATE_RESULTS = intermediateResultsUrl(_INTERMEDIATE_RESULTS);
	public static final String AMPLIFICATION_EFFICIENCY = intermediateResultsUrl(_AMPLIFICATION_EFFICIENCY);
	public static final String NORMALIZATION_FACTORS = intermediateResultsUrl(_NORMALIZATION_FACTORS);
	public static final String INTERRUN_CALIBRATION = intermediateResultsUrl(_INTERRUN_CALIBRATION);
	
	
	public static final String ANALYSIS_PREFIX = "icons/full/etool16/analysis/";
	public static final String _ANALYSIS = "analysis";
	/**
	 * Only the quantity-matrix file carries the "a_" prefix; heat map and analysis do not.
	 */
	public static final String _QUANTITY_MATRIX = "a_QuantityMatrix";
	public static final String _HEAT_MAP = "heatMap";
	public static final String ANALYSIS = analysisUrl(_ANALYSIS);
	public static final String QUANTITY_MATRIX = analysisUrl(_QUANTITY_MATRIX);
	public static final String HEAT_MAP = analysisUrl(_HEAT_MAP);


	/**
	 * Builds the string only and never looks up the file. A null key becomes the text "null"
	 * (".../project/null.gif"), and an empty key gives ".../project/.gif".
	 */
	public static String projectUrl(String key){
		return PROJECT_PREFIX + key + GIF_POSTFIX;
	}
	
	public static String experimentUrl(String key){
		return EXPERIMENT_PREFIX + key + GIF_POSTFIX;
	}
	
	/**
	 * Used only for EXPERIMENT_PROPERTIES in this class.
	 */
	public static String annotationUrl(String key){
		return ANNOTATION_PREFIX + key + GIF_POSTFIX;
	}

	public static String sampleUrl(String key){
		return SAMPLE_PREFIX + key + GIF_POSTFIX;
	}
	
	/**
	 * Serves both the group icons (targets, targetsOfInterest, referenceTargets) and the
	 * single-target icons, which share one folder.
	 */
	public static String targetUrl(String key){
		return TARGET_PREFIX + key + GIF_POSTFIX;
	}
	
	public static String runUrl(String key){
		return RUN_PREFIX + key + GIF_POSTFIX;
	}
	
	public static String qualityControlUrl(String key){
		return QUALITY_CONTROL_PREFIX + key + GIF_POSTFIX;
	}
	
	public static String intermediateResultsUrl(String key){
		return INTERMEDIATE_RESULTS_PREFIX + key + GIF_POSTFIX;
	}
	
	/**
	 * Like every helper here, the folder is fixed by the method, not the key, so a key from
	 * another group passed here yields a path in the analysis folder.
	 */
	public static String analysisUrl(String key){
		return ANALYSIS_PREFIX + key + GIF_POSTFIX;
	}
	
	
}
