package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.CqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.SampleNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategy;

/**
 * Properties that can be customized at run time.
 */
public class CustomProperties extends TabularProperties {

  /**
   * Each field starts null. A null field makes the matching getter fall back to the
   * TabularProperties default, and setting a field back to null restores that fallback.
   */
  private TargetTypeMapping $targetTypeMapping;
  private SampleTypeMapping $sampleTypeMapping;
  private ExcludedParser $excludedParser;
  private CqParser $cqParser;
  private SampleNameParser $sampleNameParser;

  /**
   * @see TabularProperties#getHeaderRow()
   */
  public Integer getHeaderRow() {
    // Both layout getters return null, unlike the fixed formats, which give 0 or 1.
    return null;
  }

  /**
   * @see TabularProperties#getNbRowsBeforeData()
   */
  public Integer getNbRowsBeforeData() {
    return null;
  }

  /**
   * This getter and all has* checks are final, so subclasses cannot bypass the null fallback for
   * target types. The other getters can still be overridden.
   */
  @Override
  public final TargetTypeMapping getTargetTypeMapping() {
    if (!hasTargetTypeMapping()) { 
      return super.getTargetTypeMapping();
    }
    return $targetTypeMapping;
  }
  
  public final boolean hasTargetTypeMapping() {
    return ($targetTypeMapping != null);
  }
  
  public void setTargetTypeMapping(TargetTypeMapping targetTypeMapping) {
    this.$targetTypeMapping = targetTypeMapping;
  }

  @Override
  public SampleTypeMapping getSampleTypeMapping() {
    if (!hasSampleTypeMapping()) {
      return super.getSampleTypeMapping();
    }
    return $sampleTypeMapping;
  }
  
  public final boolean hasSampleTypeMapping() {
    return ($sampleTypeMapping != null);
  }
  
  public void setSampleTypeMapping(SampleTypeMapping sampleTypeMapping) {
    this.$sampleTypeMapping = sampleTypeMapping;
  }
  
  @Override
  public ExcludedParser getExcludedParser() {
    if (!hasExcludedParser()) {
      return super.getExcludedParser();
    }
    return $excludedParser;
  }
  
  public final boolean hasExcludedParser() {
    return ($excludedParser != null);
  }
  
  public void setExcludedParser(ExcludedParser excludedParser) {
    this.$excludedParser = excludedParser;
  }
  
  /**
   * The strategy argument only reaches the inherited parser. A parser set through setCqParser is
   * returned as is and never sees it.
   */
  @Override
  public CqParser getCqParser(ImportRunStrategy importRunStrategy) {
    if (!hasCqParser()) {
      return super.getCqParser(importRunStrategy);
    }
    return $cqParser;
  }
  
  public final boolean hasCqParser() {
    return ($cqParser != null);
  }
  
  public void setCqParser(CqParser parser) {
    this.$cqParser = parser;
  }
  
  @Override
  public SampleNameParser getSampleNameParser() {
    if (!hasSampleNameParser()) {
      return super.getSampleNameParser();
    }
    return $sampleNameParser;
  }
  
  public final boolean hasSampleNameParser() {
    return ($sampleNameParser != null);
  }
  
  public void setSampleNameParser(SampleNameParser sampleNameParser) {
    this.$sampleNameParser = sampleNameParser;
  }
  
  /**
   * Constructor.
   *
   * @param target
   *        The column containing the target.
   * @param excluded
   *        The column containing a flag determining whether or not the target should
   *        be imported.
   * @param samplename
   *        The column containing the sample name.
   * @param samplecontent
   *        The column containing the sample content (unknown, standard, positive control, ...)
   * @param Cq
   *        The column containing the quantification cycle value.
   * @param quantity
   *        The column containing the (starting) quantity of the sample (for standards).
   * @param well
   *        The column containing the well identifier (e.g. A1).
   * @param workflowId
   *        The column containing the workflow identifier where this sample was
   *        processed.
   * @param efficiency
   *        The column containing the efficiency of this PCR reaction.
   * @param reporter
   *        The column containing the reporter used in this PCR reaction.
   */
  public CustomProperties(Column target, Column excluded, Column samplename,
      Column samplecontent, Column Cq, Column quantity, Column well, Column workflowId,
      Column efficiency, Column reporter) {
    // Only the first ten columns can be supplied. The four further slots are always MISSING, and
    // no custom columns are ever passed.
    super(target,
        excluded,
        samplename,
        samplecontent,
        Cq,
        quantity,
        well,
        workflowId,
        efficiency,
        reporter,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        NO_CUSTOM_PROPERTIES);
  }

}
