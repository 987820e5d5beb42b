/*
 * Describes the SDS 2.2 export of the ABI Prism 7900 in relative-quant mode: a target-type mapping
 * instead of a sample-type mapping, no fixed header row, a rectangular layout, and no
 * sample-content or quantity column.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.ABI7900RQTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Import properties for ABI Prism 7900 in relative quantification mode.
 */
public class ABI7900RQ22Properties extends TabularProperties {

  public Integer getHeaderRow() {
    return null;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  /**
   * Shared singleton, also returned by ABI7900RQ23Properties.
   */
  @Override
  public TargetTypeMapping getTargetTypeMapping() {
    return ABI7900RQTargetTypeMapping.instance;
  }

  public boolean isRectangular() {
    return true;
  }

  /**
   * Default constructor.
   */
  public ABI7900RQ22Properties() {
    // "Task" is the second argument, the excluded slot, and "PlateID" is the tenth, the reporter
    // slot. Every argument has type Column, so moving either one silently changes the role
    // TabularProperties gives it.
    super(
        new Column("Detector", true,
            new int[] { 3 }), // target
        new Column("Task", true,
        new int[] { 4 }),
        new Column("Sample", true,
            new int[] { 2 }), // samplename
        Column.MISSING, // samplecontent
        new Column("Ct", true,
            new int[] { 5 }), // Cq
        Column.MISSING, // Quantity
        new Column("Well", true,
            new int[] { 0 }), // well
        Column.MISSING, // workflowid
        Column.MISSING, // efficiency
        new Column("PlateID", true,
            new int[] { 1 } ),
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        NO_CUSTOM_PROPERTIES);
  }

}
