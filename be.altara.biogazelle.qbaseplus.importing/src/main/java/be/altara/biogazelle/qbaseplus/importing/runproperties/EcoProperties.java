/*
 * Describes the Eco run table to the shared tabular importer. The constructor fills the base
 * class's fourteen positional Column arguments, with Column.MISSING in the unused ones. The
 * overrides report no header row and no count of rows before data, and use a well-position dye
 * parser.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DyeParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellPositionDyeParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class EcoProperties extends TabularProperties {
    /**
     * One parser is created per properties object, and getDyeParser hands back that same instance
     * on every call.
     */
    private DyeParser dyeParser = new WellPositionDyeParser();

    public EcoProperties() {
        // "Well" is declared twice, in the seventh and tenth arguments, both with number 0. The
        // arguments are positional, so moving one shifts which property it fills.
        super(
                new Column("Assay Name", true, 3),
                Column.MISSING,
                new Column("Sample Name", true, 2),
                Column.MISSING,
                new Column("Cq", true, 5),
                Column.MISSING,
                new Column("Well", true, 0),
                Column.MISSING,
                new Column("Exclude", true, 1),
                new Column("Well", true, 0),
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                Column.MISSING,
                NO_CUSTOM_PROPERTIES);
    }

    @Override
    public Integer getHeaderRow() {
        // Returns null rather than the 0 that several sibling formats use, so this format leaves
        // the header row unspecified.
        return null;
    }

    @Override
    public Integer getNbRowsBeforeData() {
        return null;
    }

    @Override
    public DyeParser getDyeParser() {
        return dyeParser;
    }

}
