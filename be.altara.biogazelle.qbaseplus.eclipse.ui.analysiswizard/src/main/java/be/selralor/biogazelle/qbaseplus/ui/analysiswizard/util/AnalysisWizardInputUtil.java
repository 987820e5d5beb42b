/*
 * Builds the editor inputs opened from the analysis wizard, each wrapping an experiment or a run
 * and giving a label and a breadcrumb-style node path. Each static factory wraps the model it is
 * given in one nested EditorInput subclass. getText returns that subclass's fixed label, or the
 * run name for runs. getNodePath casts the data model back to Experiment or Run, writes a
 * project/experiment prefix with one of two shared helpers, and then appends a section label and
 * an item label. Every label is joined with the spaced ' / ' separator. The classes are generic
 * over DataModel, but each one works only with the model type its factory passes in, because of
 * the cast.
 */
package be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;

public class AnalysisWizardInputUtil {

  /**
   * Private constructor: the class only offers static factories and nested types, so it is never
   * instantiated.
   */
  private AnalysisWizardInputUtil() {
  }
  
  /**
   * Sample properties is the only input whose path has no Experiments level; it is filed under
   * Annotations directly below the experiment.
   */
  public static SamplePropertiesInput<Experiment> getSamplePropertiesInput(Experiment experiment) {
    return new SamplePropertiesInput<Experiment>(experiment);
  }
  
  /**
   * The label and path of this input follow the run's name, not a fixed string.
   */
  public static RunEditorInput<Run> getRunEditorInput(Run run) {
    return new RunEditorInput<Run>(run);
  }
  
  public static ReplicateEditorInput<Experiment> getReplicateEditor(Experiment experiment) {
    return new ReplicateEditorInput<Experiment>(experiment);
  }
  
  public static PlusMinusEditorInput<Experiment> getPlusMinusEditor(Experiment experiment) {
    return new PlusMinusEditorInput<Experiment>(experiment);
  }
  
  public static TargetBarChartEditor<Experiment> getTargetBarChartEditor(Experiment experiment) {
    return new TargetBarChartEditor<Experiment>(experiment);
  }
  
  public static MultiTargetBarChartEditorInput<Experiment> getMultiTargetBarChartEditorInput(Experiment experiment) {
    return new MultiTargetBarChartEditorInput<Experiment>(experiment);
  }

  public static SampleQualityControlEditorInput<Experiment> getSampleQualityControlEditorInput(Experiment experiment) {
    return new SampleQualityControlEditorInput<Experiment>(experiment);
  }

  public static CopyNumberBarChartEditorInput<Experiment> getCopyNumberBarChartEditorInput(Experiment experiment) {
    return new CopyNumberBarChartEditorInput<Experiment>(experiment);
  }

  public static AmplificationEfficiencyEditorInput<Experiment> getAmplificationEfficiencyEditorInput(Experiment experiment) {
    return new AmplificationEfficiencyEditorInput<Experiment>(experiment);
  }

  public static GeNormEditorInput<Experiment> getGenormEditorInput(Experiment experiment) {
    return new GeNormEditorInput<Experiment>(experiment);
  }

  public static class SamplePropertiesInput<T extends DataModel> extends EditorInput<T> {

    private static final String ANNOTATIONS_TEXT = "Annotations";
    private static final String SAMPLE_PROPERTIES_TEXT = "Sample properties";
    /**
     * Joined once here, so the path gets 'Annotations / Sample properties' as a single piece after
     * the project header.
     */
    private static final String ANNOTATIONS_SAMPLE_PROPERTIES_TEXT =
        ANNOTATIONS_TEXT + FORWARD_SLASH +  SAMPLE_PROPERTIES_TEXT;

    public SamplePropertiesInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return SAMPLE_PROPERTIES_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    /**
     * Assumes the data model is an Experiment; any other model type fails the cast with
     * ClassCastException. Example: project P and experiment E give ' / P / E / Annotations /
     * Sample properties'.
     */
    private String buildNodePath() {
      Experiment experiment = (Experiment)getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeader(experiment, project, strBuilder);
      strBuilder.append(ANNOTATIONS_SAMPLE_PROPERTIES_TEXT);
      return strBuilder.toString();
    }
  }
  
  public static class RunEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String RUNS_TEXT = "Runs";
    
    public RunEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      // Read through name.get() on each call, so the label shows the run's current name.
      return ((Run)getDataModel()).name.get();
    }
    
    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    /**
     * The experiment comes from the run's own experiment link, not from the wizard. Example:
     * project P, experiment E and run R give ' / P / Experiments / E / Runs / R'.
     */
    private String buildNodePath() {
      Run run = (Run)getDataModel();
      Experiment experiment = run.experiment.getOne();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      strBuilder.append(RUNS_TEXT).append(FORWARD_SLASH).append(run.name.get());
      return strBuilder.toString();
    }
  }
  
  private static class ReplicateEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String REPLICATES_TEXT = "Replicates";
    
    public ReplicateEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return REPLICATES_TEXT;
    }
    
    @Override
    public String getNodePath() {
      return buildNodePath();
    }
    
    private String buildNodePath() {
      Experiment experiment = (Experiment)getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      // Example: ' / P / Experiments / E / Quality control / Replicates'. The +/- controls and
      // Sample quality control inputs share the same Quality control section.
      strBuilder.append(QUALITY_CONTROL_TEXT).append(FORWARD_SLASH).append(REPLICATES_TEXT);
      return strBuilder.toString();
    }
  }
  
  private static class PlusMinusEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String PLUS_MINUS_CONTROLS_TEXT = "+/- controls";
    
    public PlusMinusEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return PLUS_MINUS_CONTROLS_TEXT;
    }
    
    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment)getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      // Example: ' / P / Experiments / E / Quality control / +/- controls'. The slash inside the
      // label is not a separator, because separators carry spaces on both sides.
      strBuilder.append(QUALITY_CONTROL_TEXT).append(FORWARD_SLASH).append(PLUS_MINUS_CONTROLS_TEXT);
      return strBuilder.toString();
    }
  }
  
  public static class TargetBarChartEditor<T extends DataModel> extends EditorInput<T> {

    private static final String TARGET_BAR_CHART_TEXT = "Target bar chart";
    
    public TargetBarChartEditor(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return TARGET_BAR_CHART_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment) getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      // Example: ' / P / Experiments / E / Analysis / Target bar chart'. The multi-target, copy
      // number and geNorm inputs also go under Analysis.
      strBuilder.append(ANALYSIS_TEXT).append(FORWARD_SLASH).append(TARGET_BAR_CHART_TEXT);
      return strBuilder.toString();
    }
  }

  public static class MultiTargetBarChartEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String MULTI_TARGET_BAR_CHART_TEXT = "Multi-target bar chart";

    public MultiTargetBarChartEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return MULTI_TARGET_BAR_CHART_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment) getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      strBuilder.append(ANALYSIS_TEXT).append(FORWARD_SLASH).append(MULTI_TARGET_BAR_CHART_TEXT);
      return strBuilder.toString();
    }
  }

  public static class SampleQualityControlEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String SAMPLE_QUALITY_CONTROL_TEXT = "Sample quality control";

    public SampleQualityControlEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return SAMPLE_QUALITY_CONTROL_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment) getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      // Example: ' / P / Experiments / E / Quality control / Sample quality control'.
      strBuilder.append(QUALITY_CONTROL_TEXT).append(FORWARD_SLASH).append(SAMPLE_QUALITY_CONTROL_TEXT);
      return strBuilder.toString();
    }
  }

  public static class CopyNumberBarChartEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String COPY_NUMBER_TEXT = "Copy number";

    public CopyNumberBarChartEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return COPY_NUMBER_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment) getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      strBuilder.append(ANALYSIS_TEXT).append(FORWARD_SLASH).append(COPY_NUMBER_TEXT);
      return strBuilder.toString();
    }
  }

  public static class AmplificationEfficiencyEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String AMPLIFICATION_EFFICIENCY_TEXT = "Amplification efficiency";
    private static final String INTERMEDIATE_RESULTS_TEXT = "Intermediate results";

    public AmplificationEfficiencyEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return AMPLIFICATION_EFFICIENCY_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment) getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      // Unlike the chart inputs, this one goes under Intermediate results: ' / P / Experiments / E
      // / Intermediate results / Amplification efficiency'.
      strBuilder.append(INTERMEDIATE_RESULTS_TEXT).append(FORWARD_SLASH).append(AMPLIFICATION_EFFICIENCY_TEXT);
      return strBuilder.toString();
    }
  }

  private static class GeNormEditorInput<T extends DataModel> extends EditorInput<T> {

    private static final String GE_NORM_TEXT = "geNorm";

    public GeNormEditorInput(T dataModel) {
      super(dataModel);
    }

    @Override
    protected String getText() {
      return GE_NORM_TEXT;
    }

    @Override
    public String getNodePath() {
      return buildNodePath();
    }

    private String buildNodePath() {
      Experiment experiment = (Experiment) getDataModel();
      Project project = experiment.getProject();
      StringBuilder strBuilder = new StringBuilder();
      buildProjectHeaderWithExperimentsText(experiment, project, strBuilder);
      // Example: ' / P / Experiments / E / Analysis / geNorm'.
      strBuilder.append(ANALYSIS_TEXT).append(FORWARD_SLASH).append(GE_NORM_TEXT);
      return strBuilder.toString();
    }
  }
  
  /**
   * Separator with a space on each side. The helpers also write it before the project name, so
   * every node path begins with ' / '.
   */
  private static final String FORWARD_SLASH = " / ";
  private static final String EXPERIMENTS_TEXT = "Experiments";
  private static final String QUALITY_CONTROL_TEXT = "Quality control";
  private static final String ANALYSIS_TEXT = "Analysis";
  
  /**
   * Writes ' / project / experiment / ' with no Experiments level; only SamplePropertiesInput
   * calls it. The trailing separator lets callers append the section label straight away.
   */
  private static void buildProjectHeader(Experiment experiment, Project project, StringBuilder strBuilder) {
    strBuilder.append(FORWARD_SLASH);
    strBuilder.append(project.name.get());
    strBuilder.append(FORWARD_SLASH);
    strBuilder.append(experiment.name.get());
    strBuilder.append(FORWARD_SLASH);
  }
  
  /**
   * Writes ' / project / Experiments / experiment / '; every input except SamplePropertiesInput
   * calls it. Names are read with name.get() when the path is built, so renames show up on the
   * next call.
   */
  private static void buildProjectHeaderWithExperimentsText(Experiment experiment, Project project, StringBuilder strBuilder) {
    strBuilder.append(FORWARD_SLASH);
    strBuilder.append(project.name.get());
    strBuilder.append(FORWARD_SLASH);
    strBuilder.append(EXPERIMENTS_TEXT);
    strBuilder.append(FORWARD_SLASH);
    strBuilder.append(experiment.name.get());
    strBuilder.append(FORWARD_SLASH);
  }
}
