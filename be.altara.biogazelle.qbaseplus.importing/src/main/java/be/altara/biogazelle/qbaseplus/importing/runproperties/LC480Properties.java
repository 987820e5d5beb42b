/*
 * Describes the LightCycler 480 run table through positional Column arguments, with a null header
 * row and zero rows before data. The three parser overrides replace the base class's choices with
 * LC480 parsers for exclusion, Cq and sample names.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.parsers.CqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.LC480CqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.LC480ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.LC480SampleNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.SampleNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategy;

public class LC480Properties extends TabularProperties {
    public LC480Properties() {
        // "Name" fills the third and eighth arguments with numbers 2, 3. "Include" is the only
        // column with a single number, 0, and sits in the ninth argument, where EcoProperties puts
        // its Exclude column.
        super(
                Column.MISSING,
                Column.MISSING,
                new Column("Name", true, 2, 3),
                Column.MISSING,
                new Column("CP", true, 3, 4),
                new Column("Standard", true, 5, 6),
                new Column("Pos", true, 1, 2),
                new Column("Name", true, 2, 3),
                new Column("Include", true, 0),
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

    @Override
    public ExcludedParser getExcludedParser() {
        // The same singleton exclusion parser is used by LC1536Properties.
        return LC480ExcludedParser.instance;
    }

    @Override
    public CqParser getCqParser(ImportRunStrategy importRunStrategy) {
        // Builds a new Cq parser on every call, and the strategy argument is ignored.
        return new LC480CqParser();
    }

    @Override
    public SampleNameParser getSampleNameParser() {
        // Returns a shared static sample name parser instance.
        return LC480SampleNameParser.instance;
    }

}
