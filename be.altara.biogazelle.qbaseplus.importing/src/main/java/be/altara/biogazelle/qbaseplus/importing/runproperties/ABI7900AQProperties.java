/*
 * Describes the ABI Prism 7900 absolute-quant export. It reuses the 7000/7300/7500 AQ sample-type
 * mapping, has no fixed header row, and answers true to both hasMultipleDataBlocks and
 * isRectangular.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI7X00AQSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Default properties.
 */
public class ABI7900AQProperties extends TabularProperties {

  public Integer getHeaderRow() {
    return null;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  /**
   * Same singleton that ABI7X00AQProperties returns, so a change to that mapping affects both
   * layouts.
   */
  @Override
  public SampleTypeMapping getSampleTypeMapping() {
    return ABI7X00AQSampleTypeMapping.instance;
  }

  /**
   * Among the properties classes in this package, only this one declares hasMultipleDataBlocks.
   */
  public boolean hasMultipleDataBlocks() {
    return true;
  }

  /**
   * The two 7900 RQ layouts also return true here.
   */
  public boolean isRectangular() {
    return true;
  }

  /**
   * Default constructor.
   */
  public ABI7900AQProperties() {
    // Unlike the 7X00 AQ layout, this one fills the reporter slot with a "Reporter" column, and
    // its Quantity column lists two integers, 6 and 8.
    super(
        new Column("Detector Name", true,
            new int[] { 2 }), // target
        Column.MISSING, // excluded
        new Column("Sample Name", true,
            new int[] { 1 }), // samplename
        new Column("Task", true,
            new int[] { 4 }), // samplecontent
        new Column("Ct", true,
            new int[] { 5 }), // Cq
        new Column("Quantity", true,
            new int[] { 6, 8 }), // Quantity
        new Column("Well", true,
            new int[] { 0 }), // well
        Column.MISSING, // workflowid
        Column.MISSING, // efficiency
        new Column("Reporter", true,
            new int[] { 3 } ), // reporter
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        NO_CUSTOM_PROPERTIES);

  }

}
