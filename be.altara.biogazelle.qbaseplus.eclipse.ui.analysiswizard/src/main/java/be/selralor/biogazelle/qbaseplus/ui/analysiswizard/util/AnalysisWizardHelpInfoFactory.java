package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

/**
 * Factory class to make it easier for wizard controllers and viewers to add a
 * label containing some help information.
 * 
 */
public final class AnalysisWizardHelpInfoFactory {

  /**
   * Private default constructor.
   * 
   */
  private AnalysisWizardHelpInfoFactory() {
  }

  /**
   * Return the string containing the help information for the start page
   * composite.
   * 
   * @return (String) The information.
   */
  public static String getStartPageHelpInfo() {
    // Each getter delegates to a private builder, so every call builds a new string and nothing is
    // cached. Compare texts with equals, never with ==.
    return buildStartPageHelpInfo();
  }

  /**
   * Return the string containing the help information for the import run page
   * composite.
   * 
   * @return (String) The information.
   */
  public static String getImportRunPageHelpInfo() {
    return buildImportRunPageHelpInfo();
  }

  /**
   * Return the string containing the help information for the sample target
   * list page composite.
   * 
   * @return (String) The information.
   */
  public static String getSampleTargetListHelpInfo() {
    return buildSampleTargetListHelpInfo();
  }

  /**
   * Return the string containing the help information for the edit run
   * annotation page composite.
   * 
   * @return (String) The information.
   */
  public static String getEditRunAnnotationHelpInfo() {
    return buildEditRunAnnotationHelpInfo();
  }

  /**
   * Return the string containing the help information for the aim page
   * composite.
   * 
   * @return (String) The information.
   */
  public static String getAimHelpInfo() {
    return buildAimHelpInfo();
  }

  /**
   * Return the string containing the help information for the technical quality
   * control page composite.
   * 
   * @return (String) The information.
   */
  public static String getTechnicalQualityControlHelpInfo() {
    return buildTechnicalQualityControlHelpInfo();
  }

  /**
   * Return the string containing the help information for the amplification
   * efficiencies page composite.
   * 
   * @return (String) The information.
   */
  public static String getAmplificationEfficienciesHelpInfo() {
    return buildAmplificationEfficienciesHelpInfo();
  }

  /**
   * Return the string containing the help information for the normalization
   * method page composite.
   * 
   * @return (String) The information.
   */
  public static String getNormalisationMethodHelpInfo() {
    return buildNormalisationMethodHelpInfo();
  }

  /**
   * Return the string containing the help information for the scaling page
   * composite.
   * 
   * @return (String) The information.
   */
  public static String getScalingHelpInfo() {
    return buildScalingHelpInfo();
  }

  /**
   * Return the string containing the help information for the analysis page
   * composite.
   * 
   * @return (String) The information.
   */
  public static String getAnalysisHelpInfo() {
    return buildAnalysisHelpInfo();
  }

  /**
   * Return the string containing the help information for the reference targets
   * page composite.
   * 
   * @return (String) The information.
   */
  public static String getReferenceTargetsHelpInfo() {
    return buildReferenceTargetsHelpInfo();
  }

  /**
   * Return the string containing the help information for the reference samples
   * page composite.
   * 
   * @return (String) The information.
   */
  public static String getReferenceSamplesHelpInfo() {
    return buildReferenceSamplesHelpInfo();
  }

  /**
   * Return the string containing the help information for the standard curve
   * setup page composite.
   * 
   * @return (String) The information.
   */
  public static String getStandardCurveSetupHelpInfo() {
    return buildStandardCurveSetupHelpInfo();
  }

  /**
   * Return the string containing the help information for the select candidate
   * reference genes page composite.
   * 
   * @return (String) The information.
   */
  public static String getSelectCandidateReferenceGenes() {
    return buildSelectCandidateReferenceGenes();
  }

  /**
   * Build the string containing the help information for the start page
   * composite.
   * 
   * @return (String) The information.
   */
  private static String buildStartPageHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    // Fragments are appended with no separator, so every fragment except the last must end in a
    // space, or two words run together.
    sb.append("qbase+ experiments contain data (from one or multiple runs), annotations ");
    sb.append("and settings used for qPCR data analysis. Several experiments can go into the ");
    sb.append("same project (used for logical organization of related experiments); a single ");
    sb.append("experiment should not contain data from unrelated qPCR measurements. ");
    sb.append("There are three ways to start the analysis of qPCR data:");
    // Each "\n\t" starts a new indented line, giving one numbered line per way to start. The
    // sentence before ends in a colon to introduce the list.
    sb.append("\n\t1. Start a new empty experiment and fill it with qPCR data (i.e. import run data)");
    sb.append("\n\t2. Analyze an experiment that was previously created and that is stored in your personal qbase+'s workspace");
    sb.append("\n\t3. Analyze an experiment that was previously created (e.g. by someone else) and that is available as an experiment file (XML file format) that can be imported");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the import run page
   * composite.
   * 
   * @return (String) The information.
   */
  private static String buildImportRunPageHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("Runs are collections of qPCR data coming from a single plate, array, rotor or ");
    // The quotes around the button label are escaped so that they appear in the text shown to the
    // user.
    sb.append("chip. The \"import runs\" button launches a wizard supporting the import of one or ");
    sb.append("multiple run files in either the RDML format or an Excel, .txt or .csv file containing ");
    sb.append("a table with Cq values.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the sample target list
   * page composite.
   * 
   * @return (String) The information.
   */
  private static String buildSampleTargetListHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("In qbase+, a sample is defined as the nucleic acid dilution on which the qPCR ");
    sb.append("measurement is performed. Target is the generic term used for the DNA ");
    sb.append("sequence to be quantified. It typically refers to a gene, but could also refer to a ");
    sb.append("specific transcript or a genomic locus. ");
    sb.append("Samples and targets have a unique name and a set of properties. These can be ");
    sb.append("qbase+ specific properties (e.g. target type: target of interest or reference target) ");
    sb.append("or custom properties (e.g. age, treatment, passage number, ...). Some ");
    sb.append("information may already be derived from the run files. Additional properties can ");
    sb.append("be set manually or imported by means of sample or target lists.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the edit run
   * annotation page composite.
   * 
   * @return (String) The information.
   */
  private static String buildEditRunAnnotationHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    // The same trailing space rule holds here: each fragment ends in a space, so the sentences
    // read as one paragraph.
    sb.append("Every datapoint (well) should be annotated with a sample and target name. This ");
    sb.append("information may be derived from the run files if they were properly annotated in ");
    sb.append("the qPCR instrument software. The run annotation can be reviewed, corrected ");
    sb.append("and completed by manually editing run annotation. In cases where runs have the ");
    sb.append("same layout (for either samples or targets) as a previously annotated run, that ");
    sb.append("layout can simply be copied from the annotated run to the unannotated run.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the aim page
   * composite.
   * 
   * @return (String) The information.
   */
  private static String buildAimHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("Different types of experiments require different settings and different analyses. By ");
    sb.append("selecting the proper analysis type, qbase+ will only show the relevant settings. ");
    sb.append("Experienced users, or users with very specific research needs (e.g. ChIP-qPCR) ");
    sb.append("may exit the wizard and continue the analysis in the fully flexible expert mode.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the technical quality
   * control page composite.
   * 
   * @return (String) The information.
   */
  private static String buildTechnicalQualityControlHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("A well executed qPCR experiment should have PCR replicates with very similar ");
    sb.append("Cq replicates, no Cq values for negative controls and Cq values in a predefined ");
    sb.append("range for positive controls. qbase+'s quality control evaluates the data in function ");
    sb.append("of user defined thresholds for the maximum allowed variability on PCR replicates ");
    // The 0.5 cycle replicate limit and the 5 cycle negative control threshold are written here as
    // literals, not read from any setting. This text must be edited by hand if those defaults
    // change.
    sb.append("(maximum of 0.5 cycles by default), the allowed range of positive control Cq ");
    sb.append("values and the negative control threshold. The latter is defined as the minimal ");
    sb.append("difference in Cq value between the sample with the highest Cq value and the ");
    // Worked number: a gap of 5 cycles means the negative control starts with 2^-5 = 1/32 of the
    // template. That is about 3.1%, which the text rounds to 3%.
    sb.append("negative control with the lowest Cq value. The default value of 5 cycles ");
    sb.append("corresponds to permitting up to 3% of background signal.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the amplification
   * efficiencies page composite.
   * 
   * @return (String) The information.
   */
  private static String buildAmplificationEfficienciesHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    // At 100% efficiency each cycle multiplies the product by E=2. So a difference of 3 cycles
    // means a factor of 2^3 = 8.
    sb.append("The basic formula for relative quantification (RQ=2^ddCq) assumes 100% ");
    sb.append("amplification efficiency (E=2). More advanced methods correct for variable, assay ");
    sb.append("specific amplification efficiencies. These efficiencies can be calculated from ");
    sb.append("standard curves included in the experiment, or manually provided in case they ");
    sb.append("were determined before.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the normalization
   * method page composite.
   * 
   * @return (String) The information.
   */
  private static String buildNormalisationMethodHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("Normalization is the procedure to correct for technical variations in total cDNA ");
    sb.append("concentrations so as to distinguish samples with upregulated genes from ");
    sb.append("samples that merely have the same expression level with a higher cDNA ");
    sb.append("concentration. Several methods are available to correct for this type of variation. ");
    sb.append("Normalization based on the measurement of one or more reference (historically ");
    sb.append("referred to as housekeeping) genes is the most common option. For screening ");
    sb.append("studies including a large number of genes, global mean normalization is a ");
    sb.append("valuable alternative. Alternatively, for specific study types, users can provide ");
    sb.append("custom normalization factors such as for example the cell count. ");
    sb.append("When normalizing with multiple reference genes, the reference target stability ");
    sb.append("values (M and CV) offer a measure for the suitability of the selected reference ");
    // Here an M below 0.5 counts as good and up to 1 as acceptable. The copy number text for
    // reference targets uses the tighter limits 0.2 and 0.5.
    sb.append("genes for proper normalization. Good reference genes have an M < 0.5 while M ");
    sb.append("values up to 1 are acceptable for more difficult samples.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the scaling page
   * composite.
   * 
   * @return (String) The information.
   */
  private static String buildScalingHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("By default qbase+ results are scaled to the average across all unknown ");
    sb.append("samples per target. Relative quantities can be scaled arbitrarily, as long as ");
    sb.append("the same scaling is applied to all samples. Rescaling will alter the relative ");
    sb.append("quantity values, but not the relative fold changes in expression levels ");
    // This fragment ends in a newline instead of a space, so the text after it starts a new
    // paragraph.
    sb.append("between samples.\n");
    sb.append("Rescaling is often used to facilitate interpretation of results, e.g. by setting the ");
    // Worked number: scaling a control at 2 to 1 divides every quantity by 2. A sample at 4
    // becomes 2, and its twofold ratio to the control stays the same.
    sb.append("expression of a control sample or group of reference samples to 1 which ");
    sb.append("makes all results relative to that sample or sample group.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the analysis page
   * composite.
   * 
   * @return (String) The information.
   */
  private static String buildAnalysisHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("All results have been calculated. You may visually inspect relative expression ");
    sb.append("levels, export results for downstream processing outside qbase+ or start a ");
    sb.append("wizard to guide you through the statistical interpretation of your results.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the reference targets
   * page composite.
   * 
   * @return (String) The information.
   */
  private static String buildReferenceTargetsHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    // This opening parallels the normalization method text, adapted to DNA concentration and copy
    // numbers. Wording shared by both texts has to be edited in both places.
    sb.append("Normalization is the procedure to correct for technical variations in total DNA ");
    sb.append("concentrations so as to distinguish samples with higher copy numbers from ");
    sb.append("samples that merely have higher DNA concentrations. Data are typically ");
    sb.append("normalized based on the measurement of one or more reference targets that ");
    sb.append("measure the quantities for genomic regions that do not show variable copy ");
    // The newline ends the first paragraph. The stability remarks that follow form a second one.
    sb.append("numbers.\n");
    sb.append("When normalizing with multiple reference targets, the reference target ");
    sb.append("stability values (M and CV) offer a measure for the suitability of the selected ");
    sb.append("reference targets for proper normalization. For copy number analysis M ");
    sb.append("values are typically smaller than 0.2, but values up to 0.5 might be ");
    sb.append("acceptable.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the reference samples
   * page composite.
   * 
   * @return (String) The information.
   */
  private static String buildReferenceSamplesHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    // Worked number: with a normal control of copy number 2 and relative quantity 1.0, a sample at
    // 1.5 converts to 1.5 / 1.0 * 2 = 3 copies.
    sb.append("Unitless relative quantities are converted into copy numbers by rescaling ");
    sb.append("them to a (set of) reference sample(s) with known copy number. qbase+ ");
    sb.append("supports the use of a combination of reference samples with variable copy ");
    sb.append("numbers, e.g. a normal control + deletion control + duplication control. ");
    sb.append("To facilitate copy number interpretation, qbase+ highlights samples with a ");
    sb.append("copy number outside the normal range defined by a customizable lower and ");
    sb.append("upper boundary.");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the standard curve
   * setup page composite.
   * 
   * @return (String) The information.
   */
  private static String buildStandardCurveSetupHelpInfo() {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("A standard curve can be used to calculate the amplification efficiency and the ");
    sb.append("intercept of the standard curve (corresponds to the Cq value of a single ");
    sb.append("molecule if the number of molecules is expressed as molecule counts), as ");
    sb.append("well as to assess the linear dynamic range. A good standard curves contains ");
    sb.append("a sufficient number of points spanning as wide a range as possible, for ");
    // Worked number: 20 to 20,000,000 is a factor of 10^6, six logs. Seven points give one point
    // per tenfold step: 20, 200, and so on up to 20 million.
    sb.append("example 7 points spanning the 20 to 20 million copies range (6 logs dynamic ");
    sb.append("range).");
    return sb.toString();
  }

  /**
   * Build the string containing the help information for the select candidate
   * reference genes page composite.
   * 
   * @return (String) The information.
   */
  private static String buildSelectCandidateReferenceGenes() {
    StringBuilder sb;
    sb = new StringBuilder();
    // This text covers only the choice of genes to evaluate. Stability limits are described in the
    // normalization texts.
    sb.append("A typical geNorm pilot study contains only data for candidate reference ");
    sb.append("genes. In these cases one can proceed by evaluating all genes for ");
    sb.append("expression stability. Alternatively, one can exclude genes that do not meet the ");
    sb.append("quality control criteria or that were not included as candidate reference ");
    sb.append("genes.");
    return sb.toString();
  }
}
