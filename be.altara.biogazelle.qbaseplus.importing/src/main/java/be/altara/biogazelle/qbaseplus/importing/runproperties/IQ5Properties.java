/*
 * Describes the iQ5 run table. The header is at row 0 with no rows before data, and the table uses
 * an IQ5-specific sample type mapping. Every declared column is marked true and carries two or
 * three numbers.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.IQ5SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class IQ5Properties extends TabularProperties {
    public IQ5Properties() {
        // Unlike ICyclerProperties, a "Fluor" column fills the tenth argument. Starting Quantity
        // lists three numbers (8, 7, 9) instead of two.
        super(
                Column.MISSING,
                Column.MISSING,
                new Column("Identifier", true, 4, 3),
                new Column("Type", true, 3, 2),
                new Column("Threshold Cycle (Ct)", true, 6, 5),
                new Column("Starting Quantity (SQ)", true, 8, 7, 9),
                new Column("Well", true, 1, 0),
                new Column("Identifier", true, 4, 3),
                Column.MISSING,
                new Column("Fluor", true, 2, 1),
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
        // Returns a shared static instance.
        return IQ5SampleTypeMapping.instance;
    }


}
