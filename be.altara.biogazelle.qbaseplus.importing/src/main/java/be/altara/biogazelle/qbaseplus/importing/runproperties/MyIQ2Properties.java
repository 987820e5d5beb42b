/*
 * Describes the MyIQ2 run table. It is laid out like MyIQ1Properties, but each number pair is one
 * higher except Well's 0, 1. The header is at row 0 with no rows before data, and the table uses
 * the MyIQ2 sample type mapping.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.MyIQ2SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class MyIQ2Properties extends TabularProperties {
    public MyIQ2Properties() {
        // The arguments stay positional despite the wrapping. Identifier is the third and eighth
        // argument, Well the seventh, and the last six are Column.MISSING.
        super(Column.MISSING, Column.MISSING, new Column("Identifier", true, 3, 4), new Column(
                "Type", true, 2, 3), new Column("Threshold Cycle (Ct)", true, 5, 6), new Column(
                "Starting Quantity (SQ)", true, 7, 8), new Column("Well", true, 0, 1), new Column(
                "Identifier", true, 3, 4), Column.MISSING, Column.MISSING, Column.MISSING,
                Column.MISSING, Column.MISSING, Column.MISSING, NO_CUSTOM_PROPERTIES);
    }

    @Override
    public Integer getHeaderRow() {
        return 0;
    }

    @Override
    public Integer getNbRowsBeforeData() {
        return 0;
    }

    @Override
    public SampleTypeMapping getSampleTypeMapping() {
        return MyIQ2SampleTypeMapping.instance;
    }
}
