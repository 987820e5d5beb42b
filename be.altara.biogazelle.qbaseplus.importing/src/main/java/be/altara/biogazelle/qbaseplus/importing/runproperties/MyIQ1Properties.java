/*
 * Describes the MyIQ1 run table. The header is at row 0 with no rows before data, and the table
 * uses the MyIQ1 sample type mapping. Every declared column is positional, marked true and given
 * two numbers.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.MyIQ1SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class MyIQ1Properties extends TabularProperties {
    public MyIQ1Properties() {
        // The seventh argument has an empty header name with numbers 1, 0, where MyIQ2Properties
        // uses "Well" with 0, 1. Every other number pair here is one lower than its MyIQ2
        // counterpart, for example Identifier 2, 3 against 3, 4.
        super(
                Column.MISSING,
                Column.MISSING,
                new Column("Identifier", true, 2, 3),
                new Column("Type", true, 1, 2),
                new Column("Threshold Cycle (Ct)", true, 4, 5),
                new Column("Starting Quantity (SQ)", true, 6, 7),
                new Column("", true, 1, 0),
                new Column("Identifier", true, 2, 3),
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                NO_CUSTOM_PROPERTIES);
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
        // Returns a shared static mapping instance.
        return MyIQ1SampleTypeMapping.instance;
    }
}
