/*
 * Describes the ABI 7500 SDS 2.0 export, which InputFormats also uses for StepOne. It has no fixed
 * header row, a format-specific sample-type mapping and parameter-name parser, an extra parameters
 * block, and columns that each carry several integers and often a second header name.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI7500SDS20SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ABI7500SDS20ParamNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ParamNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Default properties.
 */
public class ABI7500SDS20Properties extends TabularProperties {

  /**
   * null instead of a row number, unlike the 5700 and CFX layouts, which fix the header at row 0.
   */
  public Integer getHeaderRow() {
    return null;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  @Override
  public SampleTypeMapping getSampleTypeMapping() {
    return ABI7500SDS20SampleTypeMapping.instance;
  }

  /**
   * Supplies the shared ABI7500SDS20 parameter-name parser; among the properties classes in this
   * package, only this one declares getParamNameParser.
   */
  public ParamNameParser getParamNameParser() {
    return ABI7500SDS20ParamNameParser.instance;
  }

  /**
   * Answers true; no other properties class in this package declares this method.
   */
  public boolean hasExtraParamsBlock() {
    return true;
  }

  /**
   * Default constructor.
   */
  public ABI7500SDS20Properties() {
    // The Cq column is named only by "C.*" and lists three integers, and Reporter takes
    // "Experiment Name" as its second name. Quantity is the only column here built with false.
    super(
        new Column("Target Name", "Target.*", true,
            new int[] { 2, 4 }), // target
        Column.MISSING,
        new Column("Sample Name", "Sample.*", true,
            new int[] { 1, 3 }), // samplename
        new Column("Task", true,
            new int[] { 3, 5 }), // samplecontent
        new Column("C.*", true,
            new int[] { 6, 9, 11}), // Cq
        new Column("Quantity", false,
            new int[] { 9 }), // Quantity
        new Column("Well", true,
            new int[] { 0, 1 }), // well
        Column.MISSING, // workflowid
        Column.MISSING, // efficiency
        new Column("Reporter", "Experiment Name", true,
          new int[] { 4, 0 }), // reporter
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        NO_CUSTOM_PROPERTIES);
  }

}
