/*
 * Describes the SDS 2.3 export of the 7900 in relative-quant mode. It shares the 7900 RQ
 * target-type mapping with the SDS 2.2 layout but adds a 2.3-specific target-name parser. Most of
 * its columns carry a second header name or several integers.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.ABI7900RQTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ABI7900RQ23TargetNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.TargetNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

/**
 * Import properties for ABI Prism 7900 in relative quantification mode.
 */
public class ABI7900RQ23Properties extends TabularProperties {

  public Integer getHeaderRow() {
    return null;
  }

  public Integer getNbRowsBeforeData() {
    return 0;
  }

  @Override
  public TargetTypeMapping getTargetTypeMapping() {
    return ABI7900RQTargetTypeMapping.instance;
  }
  
  /**
   * Returns the shared ABI7900RQ23 target-name parser; the SDS 2.2 layout declares no such method.
   */
  public TargetNameParser getTargetNameParser() {
    return ABI7900RQ23TargetNameParser.instance;
  }

  public boolean isRectangular() {
    return true;
  }

  /**
   * Default constructor.
   */
  public ABI7900RQ23Properties() {
    // Compared with SDS 2.2, well takes "Pos" or "#", and Cq also takes "Avg Ct". The plate
    // column, still in the reporter slot, is built with false and lists 1 and 15.
    super(
        new Column("Detector", true,
            new int[] { 5, 3, 2 }), // target
        new Column("Task", true,
        new int[] { 6, 4 }),
        new Column("Sample", true,
            new int[] { 4, 3, 2 }), // samplename
        Column.MISSING, // samplecontent
        new Column("Ct", "Avg Ct", true,
            new int[] { 7, 5 }), // Cq
        Column.MISSING, // Quantity
        new Column("Pos", "#", true,
            new int[] { 2, 0 }), // well
        Column.MISSING, // workflowid
        Column.MISSING, // efficiency
        new Column("Plate", "PlateID", false,
            new int[] { 1, 15 } ),
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        Column.MISSING,
        NO_CUSTOM_PROPERTIES);
  }

}
