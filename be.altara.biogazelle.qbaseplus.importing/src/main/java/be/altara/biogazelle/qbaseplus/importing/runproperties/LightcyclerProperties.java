/*
 * Describes the older LightCycler run table as positional Column arguments: Name (in two
 * arguments), Crossing Point, Standard and Number, each with one number. The header row is null
 * and there are zero rows before data, and parsers and mappings stay as the base class gives them.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class LightcyclerProperties extends TabularProperties {
    public LightcyclerProperties() {
        super(
                Column.MISSING,
                Column.MISSING,
                new Column("Name", true, 1),
                Column.MISSING,
                new Column("Crossing Point", true, 4),
                new Column("Standard", true, 2),
                new Column("Number", true, 0),
                new Column("Name", true, 1),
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
        return null;
    }

    @Override
    public Integer getNbRowsBeforeData() {
        return 0;
    }
}
