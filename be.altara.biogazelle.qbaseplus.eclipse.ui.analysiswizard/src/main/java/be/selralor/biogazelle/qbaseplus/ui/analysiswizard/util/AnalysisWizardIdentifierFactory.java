package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

/**
 * Factory class to keep track of the titles of all wizard pages.
 * 
 */
public final class AnalysisWizardIdentifierFactory {

  // Titles shared by several aims.
  private static final String TECHNICAL_QUALITY_CONTROL = "Technical quality control";
  /**
   * This title and the one above are shared. Every aim's technical quality control page and every
   * aim's amplification efficiencies page use these same strings, so editing one changes the title
   * everywhere it is used.
   */
  private static final String AMPLIFICATION_EFFIFIENCIES = "Amplification efficiencies";

  // Wizard titles for all aims.
  private static final String AW_START_PAGE_TITLE = "Start page";
  /**
   * These pages come before the aim is chosen, so their titles are the same whatever the aim.
   */
  private static final String IMPORT_RUN_PAGE_TITLE = "Import run";
  private static final String AW_SAMPLE_TARGET_LIST_PAGE_TITLE = "Sample target list";
  private static final String AW_RUN_ANNOTATION_PAGE_TITLE = "Run annotation";
  private static final String AW_AIM_PAGE_TITLE = "Aim";

  // Wizard titles for aim gene expression.
  private static final String TECHNICAL_QUALITY_CONTROL_PAGE_TITLE = TECHNICAL_QUALITY_CONTROL;
  /**
   * This is an alias of a shared title, so pages of different aims get equal strings. A title
   * alone does not tell which aim a page belongs to.
   */
  private static final String GENE_EXPRESSION_AMPLIFICATION_EFFICIENCIES_PAGE_TITLE = AMPLIFICATION_EFFIFIENCIES;
  private static final String NORMALIZATION_METHOD_TITLE = "Normalization method";
  private static final String SCALING_TITLE = "Scaling";
  private static final String ANALYSIS_TITLE = "Analysis";

  // Wizard titles for aim copy number analysis.
  private static final String COPY_NUMBER_ANALYSIS_TECHNICAL_QUALITY_CONTROL_TITLE = TECHNICAL_QUALITY_CONTROL;
  /**
   * This is an alias of the shared title, so it equals the amplification efficiencies title of
   * gene expression and of reference gene selection.
   */
  private static final String COPY_NUMBER_ANALYSIS_AMPLIFICATION_EFFICIENCIES_TITLE = AMPLIFICATION_EFFIFIENCIES;
  private static final String COPY_NUMBER_ANALYSIS_REFERENCE_TARGETS_TITLE = "Reference targets";
  private static final String COPY_NUMBER_ANALYSIS_REFERENCE_SAMPLES_TITLE = "Reference samples";

  // Wizard titles for aim assay validation.
  private static final String ASSAY_VALIDATION_TECHNICAL_QUALITY_CONTROL = TECHNICAL_QUALITY_CONTROL;
  /**
   * Assay validation has no amplification efficiencies title. Its efficiencies come from the
   * standard curve setup page.
   */
  private static final String STANDARD_CURVE_SETUP_TITLE = "Standard curve setup";

  // Wizard titles for aim selection of reference genes.
  private static final String SELECTION_OF_REFERENCE_GENES_TECHNICAL_QUALITY_CONTROL_TITLE = TECHNICAL_QUALITY_CONTROL;
  /**
   * This is an alias of the shared title, equal to the other amplification efficiencies titles.
   */
  private static final String SELECTION_OF_REFERENCE_GENES_AMPLIFICATION_EFFICIENCIES_TITLE = AMPLIFICATION_EFFIFIENCIES;
  private static final String SELECT_CANDIDATE_REFERENCE_GENES_TITLE = "Select candidate reference genes";

  /**
   * Private default constructor.
   * 
   */
  private AnalysisWizardIdentifierFactory() {
  }

  /**
   * Returns the title for the start page.
   * 
   * @return (String) The name of the start page.
   */
  public static String getTitleForStartPage() {
    // Each getter returns its constant, so every call gives back the same String instance. Getters
    // that alias a shared title all return one instance.
    return AW_START_PAGE_TITLE;
  }

  /**
   * Returns the title for an import run page.
   * 
   * @return (String) The name of an import run page.
   */
  public static String getTitleForImportRunPage() {
    return IMPORT_RUN_PAGE_TITLE;
  }

  /**
   * Returns the title for a sample target list page.
   * 
   * @return (String) The name of an sample target list page.
   */
  public static String getTitleForSampleTargetList() {
    return AW_SAMPLE_TARGET_LIST_PAGE_TITLE;
  }

  /**
   * Returns the title for run annotation page.
   * 
   * @return (String) The name of the run annotation page.
   */
  public static String getTitleForRunAnnotation() {
    return AW_RUN_ANNOTATION_PAGE_TITLE;
  }

  /**
   * Returns the title for the aim page.
   * 
   * @return (String) The name of the aim page.
   */
  public static String getTitleForAimPage() {
    return AW_AIM_PAGE_TITLE;
  }

  /**
   * Returns the title for the technical quality control page for aim gene
   * expression.
   * 
   * @return (String) The name of the technical quality control page for aim
   *         gene expression.
   */
  public static String getTitleForGeneExpressionTechnicalQualityControl() {
    // Returns the same string as the technical quality control getters of copy number analysis,
    // assay validation and reference gene selection.
    return TECHNICAL_QUALITY_CONTROL_PAGE_TITLE;
  }

  /**
   * Returns the title for the amplification efficiencies page for aim gene
   * expression.
   * 
   * @return (String) The name of the amplification efficiencies page for aim
   *         gene expression.
   */
  public static String getTitleForGeneExpressionAmplificationEfficiencies() {
    // Returns the same string as the amplification efficiencies getters of copy number analysis
    // and reference gene selection.
    return GENE_EXPRESSION_AMPLIFICATION_EFFICIENCIES_PAGE_TITLE;
  }

  /**
   * Returns the title for the normalization method page for aim gene
   * expression.
   * 
   * @return (String) The name of the normalization method page for aim gene
   *         expression.
   */
  public static String getTitleForGeneExpressionNormalizationMethod() {
    return NORMALIZATION_METHOD_TITLE;
  }

  /**
   * Returns the title for the scaling page for aim gene expression.
   * 
   * @return (String) The name of the scaling page for aim gene expression.
   */
  public static String getTitleForGeneExpressionScaling() {
    return SCALING_TITLE;
  }

  /**
   * Returns the title for the analysis page for aim gene expression.
   * 
   * @return (String) The name of the analysis page for aim gene expression.
   */
  public static String getTitleForGeneExpressionAnalysis() {
    return ANALYSIS_TITLE;
  }

  /**
   * Returns the title for the technical quality control page for aim copy
   * number analysis.
   * 
   * @return (String) The name of the technical quality control page for aim
   *         copy number analysis.
   */
  public static String getTitleForCopyNumberAnalysisTechnicalQualityControl() {
    return COPY_NUMBER_ANALYSIS_TECHNICAL_QUALITY_CONTROL_TITLE;
  }

  /**
   * Returns the title for the amplification efficiencies page for aim copy
   * number analysis.
   * 
   * @return (String) The name of the amplification efficiencies page for aim
   *         copy number analysis.
   */
  public static String getTitleForCopyNumberAnalysisAmplificationEfficiencies() {
    return COPY_NUMBER_ANALYSIS_AMPLIFICATION_EFFICIENCIES_TITLE;
  }

  /**
   * Returns the title for the reference targets page for aim copy number
   * analysis.
   * 
   * @return (String) The name of the reference targets page for aim copy number
   *         analysis.
   */
  public static String getTitleForCopyNumberAnalysisReferenceTargets() {
    return COPY_NUMBER_ANALYSIS_REFERENCE_TARGETS_TITLE;
  }

  /**
   * Returns the title for the reference samples page for aim copy number
   * analysis.
   * 
   * @return (String) The name of the reference samples page for aim copy number
   *         analysis.
   */
  public static String getTitleForCopyNumberAnalysisReferenceSamples() {
    return COPY_NUMBER_ANALYSIS_REFERENCE_SAMPLES_TITLE;
  }

  /**
   * Returns the title for the technical quality control page for aim assay
   * validation.
   * 
   * @return (String) The name of the technical quality control page for aim
   *         assay validation.
   */
  public static String getTitleForAssayValidationTechnicalQualityControl() {
    // Returns the shared technical quality control title, equal to that of every other aim.
    return ASSAY_VALIDATION_TECHNICAL_QUALITY_CONTROL;
  }

  /**
   * Returns the title for the standard curve setup page for aim assay
   * validation.
   * 
   * @return (String) The name of the standard curve setup page for aim assay
   *         validation.
   */
  public static String getTitleForAssayValidationStandardCurveSetup() {
    return STANDARD_CURVE_SETUP_TITLE;
  }

  /**
   * Returns the title for the technical quality control page for aim selection
   * of reference genes.
   * 
   * @return (String) The name of the technical quality control page for aim
   *         selection of reference genes.
   */
  public static String getTitleForReferenceGenesTechnicalQualityControl() {
    // Returns the shared technical quality control title. Only the getter name tells the aims
    // apart.
    return SELECTION_OF_REFERENCE_GENES_TECHNICAL_QUALITY_CONTROL_TITLE;
  }

  /**
   * Returns the title for the amplification efficiencies page for aim selection
   * of reference genes.
   * 
   * @return (String) The name of the amplification efficiencies page for aim
   *         selection of reference genes.
   */
  public static String getTitleForReferenceGenesAmplificationEfficiencies() {
    // Returns the shared amplification efficiencies title, equal to that of gene expression and
    // copy number analysis.
    return SELECTION_OF_REFERENCE_GENES_AMPLIFICATION_EFFICIENCIES_TITLE;
  }

  /**
   * Returns the title for the select candidate reference genes page for aim
   * selection of reference genes.
   * 
   * @return (String) The name of the select candidate reference genes page for
   *         aim selection of reference genes.
   */
  public static String getTitleForReferenceGenesSelectCandidateReferenceGenes() {
    return SELECT_CANDIDATE_REFERENCE_GENES_TITLE;
  }
}
