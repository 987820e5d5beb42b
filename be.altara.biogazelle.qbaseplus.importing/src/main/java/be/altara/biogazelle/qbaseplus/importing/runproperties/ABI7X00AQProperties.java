/*
 * Describes the ABI Prism 7000/7300/7500 absolute-quant export: no fixed header row, no rows
 * skipped before data, the 7X00 AQ sample-type mapping, and seven named columns.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI7X00AQSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Default properties.
 */
public class ABI7X00AQProperties extends TabularProperties {

  public Integer getHeaderRow() {
    return null;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  /**
   * Singleton that ABI7900AQProperties also returns, so both layouts share one mapping.
   */
  @Override
  public SampleTypeMapping getSampleTypeMapping() {
    return ABI7X00AQSampleTypeMapping.instance;
  }

  /**
   * Default constructor.
   */
  public ABI7X00AQProperties() {
    // Quantity takes either "Quantity" or "Qty". Cq is headed "CT" in upper case, where the 5700
    // and 7900 AQ layouts use "Ct".
    super(
        new Column("Detector", true,
            new int[] { 2 }), // target
        Column.MISSING, // excluded
        new Column("Sample Name", true,
            new int[] { 1 }), // samplename
        new Column("Task", true,
            new int[] { 3 }), // samplecontent
        new Column("CT", true,
            new int[] { 4 }), // Cq
        new Column("Quantity", "Qty", true,
            new int[] { 6 }), // Quantity
        new Column("Well", true,
            new int[] { 0 }), // well
        Column.MISSING, // workflowid
        Column.MISSING, // efficiency
        Column.MISSING, // reporter
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        NO_CUSTOM_PROPERTIES);

  }

}
