/*
 * Describes a minimal MyIQ table that declares only a threshold-cycle column and a well column,
 * each with one number. The header is at row 0 with zero rows before data, and every other
 * argument is Column.MISSING.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class MyIQSimpleProperties extends TabularProperties {
    public MyIQSimpleProperties() {
        super(
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                new Column("Threshold Cycle        Ct", true, 1),
                Column.MISSING,
                new Column("Well", true, 0),
                Column.MISSING,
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
}
