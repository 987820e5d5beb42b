/*
 * Describes an OpenArray run table whose columns are named by dotted headers and given no numbers.
 * The header row and the count of rows before data are both null. It enables the high-throughput
 * dimension computation and reports a fixed plate size.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class OpenArrayProperties extends TabularProperties {
    public OpenArrayProperties() {
        super(
                new Column("Assay.Assay Name", true),
                Column.MISSING,
                new Column("SampleInfo.SampleID", true),
                Column.MISSING,
                new Column("ThroughHole.Ct", true),
                Column.MISSING,
                new Column("ThroughHole.Address", true),
                Column.MISSING,
                Column.MISSING,
                new Column("OpenArrayPlate.SerialNumber", true),
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                NO_CUSTOM_PROPERTIES);
    }

    @Override
    public Integer getHeaderRow() {
        return null;
    }

    @Override
    public Integer getNbRowsBeforeData() {
        return null;
    }

    @Override
    public boolean useHighThroughputRunDimensionsComputation() {
        return true;
    }

    @Override
    public Integer getNumberOfColumns() {
        // Together with getNumberOfRows, this fixes the size at 32 columns by 96 rows, which is
        // 3072 positions.
        return 32;
    }

    @Override
    public Integer getNumberOfRows() {
        return 96;
    }
}
