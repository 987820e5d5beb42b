/*
 * Describes the 7000/7300/7500 relative-quant export, which uses a target-type mapping and leaves
 * the sample-content and quantity columns missing.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.ABI7X00RQTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Import properties for ABI Prism 7000/7300/7500 in relative quantification mode.
 */
public class ABI7X00RQProperties extends TabularProperties {

  public Integer getHeaderRow() {
    return null;
  }

  /**
   * Returns 1 where every other layout in this package returns 0 or null.
   */
  public Integer getNbRowsBeforeData() {
    return 1;
  }

  /**
   * Shared singleton target-type mapping.
   */
  @Override
  public TargetTypeMapping getTargetTypeMapping() {
    return ABI7X00RQTargetTypeMapping.instance;
  }

  /**
   * Default constructor.
   */
  public ABI7X00RQProperties() {
    // As in the 7900 RQ layouts, "Task" fills the excluded slot. Well, sample and detector list 2,
    // 3 and 4, where the 7X00 AQ layout lists 0, 1 and 2.
    super(
        new Column("Detector", true,
            new int[] { 4 }), // target
        new Column("Task", true,
        new int[] { 5 }),
        new Column("Sample", true,
            new int[] { 3 }), // samplename
        Column.MISSING, // samplecontent
        new Column("Ct", true,
            new int[] { 6 }), // Cq
        Column.MISSING, // Quantity
        new Column("Well", true,
            new int[] { 2 }), // well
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
