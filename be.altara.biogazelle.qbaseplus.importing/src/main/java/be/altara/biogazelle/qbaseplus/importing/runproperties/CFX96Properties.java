/*
 * Describes the CFX96 export: header at row 0, the CFX96 sample-type mapping, a Fluor column in
 * the reporter slot, and one custom column.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.CFX96SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Default properties.
 */
public class CFX96Properties extends TabularProperties {

  public Integer getHeaderRow() {
    return 0;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  /**
   * Shared singleton, so every CFX96Properties object uses the same mapping.
   */
  @Override
  public SampleTypeMapping getSampleTypeMapping() {
    return CFX96SampleTypeMapping.instance;
  }

  /**
   * Default constructor.
   */
  public CFX96Properties() {
    // Target lists 4 and 3 while Content lists 3 and 4, the same integers in reverse order. Cq
    // takes either the long "Threshold Cycle ( C(t) )" header or "Cq". The last argument replaces
    // NO_CUSTOM_PROPERTIES with a one-element array holding "Biological Set Name", which is built
    // with false like Starting Quantity.
    super(
        new Column("Target", true,
            new int[] { 4,3 }), // target
        Column.MISSING, // excluded
        new Column("Sample", true,
            new int[] { 5 }), // samplename
        new Column("Content", true,
            new int[] { 3, 4 }), // samplecontent
        new Column("Threshold Cycle ( C(t) )", "Cq", true,
            new int[] { 6, 7 }), //Cq
        new Column("Starting Quantity (SQ)", false,
            new int[] { 9 }), // Quantity
        new Column("Well", true,
            new int[] { 1}), // well
        Column.MISSING, // workflowid
        Column.MISSING, // efficiency
        new Column("Fluor", true,
            new int[] { 2 } ), // reporter
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        new Column[] {
          new Column("Biological Set Name", false,
              new int[]{6})
          });

  }

}
