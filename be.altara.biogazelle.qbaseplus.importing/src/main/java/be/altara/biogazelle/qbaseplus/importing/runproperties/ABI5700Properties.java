/*
 * Describes the ABI Prism 5700 export as a tabular layout: header at row 0, no rows skipped before
 * data, the 5700-specific sample-type mapping, and seven named columns with the other slots marked
 * missing.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI5700SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Default properties.
 */
public class ABI5700Properties extends TabularProperties {

  /**
   * Row 0, where the 7000-series ABI layouts in this package return null.
   */
  public Integer getHeaderRow() {
    return 0;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  /**
   * Returns a shared singleton, so every ABI5700Properties object uses the same mapping instance.
   */
  @Override
  public SampleTypeMapping getSampleTypeMapping() {
    return ABI5700SampleTypeMapping.instance;
  }

  /**
   * Default constructor.
   */
  public ABI5700Properties() {
    // TabularProperties takes columns by position: target, excluded, sample name, sample content,
    // Cq, quantity, well, workflow id, efficiency, reporter, four further slots, then custom
    // columns.
    super(
        new Column("Primer/Probe", true,
            new int[] { 3 }), // target
        Column.MISSING, // excluded
        new Column("Name", true,
            new int[] { 2 }), // samplename
        new Column("Type", true,
            new int[] { 1 }), // samplecontent
        new Column("Ct", true,
            new int[] { 4 }), // Cq
        new Column("Qty", true,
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
