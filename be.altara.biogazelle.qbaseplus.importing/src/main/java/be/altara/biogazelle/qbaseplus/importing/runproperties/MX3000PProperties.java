/*
 * Describes the MX3000P run table. The header is at row 0 with no rows before data, and the table
 * reuses the ABI7X00AQ sample type mapping that ICyclerProperties also uses.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI7X00AQSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class MX3000PProperties extends TabularProperties {
    public MX3000PProperties() {
        // "Ct.*" and "Quantity.*" are written in regular-expression form, unlike the plain names
        // around them. "Well Name" fills two arguments, and "Dye" takes the tenth argument, where
        // IQ5Properties puts "Fluor".
        super(
                Column.MISSING,
                Column.MISSING,
                new Column("Well Name", true, 1),
                new Column("Well Type", true, 3),
                new Column("Ct.*", true, 4),
                new Column("Quantity.*", true, 5),
                new Column("Well", true, 0),
                new Column("Well Name", true, 1),
                Column.MISSING,
                new Column("Dye", true, 2),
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
        return ABI7X00AQSampleTypeMapping.instance;
    }


}
