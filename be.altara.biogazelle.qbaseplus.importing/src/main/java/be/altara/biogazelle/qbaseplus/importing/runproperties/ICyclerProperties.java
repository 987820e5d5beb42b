/*
 * Describes the iCycler run table. The header is at row 0 with no rows before data, and the table
 * uses the ABI7X00AQ sample type mapping. Only the threshold-cycle column is marked true; every
 * other declared column is marked false.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI7X00AQSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class ICyclerProperties extends TabularProperties {
    public ICyclerProperties() {
        // "Identifier" fills the third and eighth arguments with the same numbers 2, 3. The first
        // two arguments and the last six are Column.MISSING.
        super(
                Column.MISSING,
                Column.MISSING,
                new Column("Identifier", false, 2, 3),
                new Column("Type", false, 1),
                new Column("Threshold Cycle (Ct)", true, 1, 4),
                new Column("Starting Quantity (SQ)", false, 6),
                new Column("Well", false, 0),
                new Column("Identifier", false, 2, 3),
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
        // The same singleton mapping is used by MX3000PProperties.
        return ABI7X00AQSampleTypeMapping.instance;
    }


}
