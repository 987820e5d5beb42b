/*
 * Describes the Fluidigm run table. Most columns are named by header patterns containing ".+", and
 * the header begins at row 9 and spans three rows with no rows before data. Cq, exclusion and
 * sample type handling go to Fluidigm-specific parser and mapping objects. getDyeColorNames uses
 * the ColumnMapping to find which header each color's Target column matched, then extractDyeName
 * pulls the dye word out of that header with HEADER_TARGET.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.FluidigmSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.CqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.FluidigmCqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.FluidigmExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.ColumnMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategy;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FluidigmProperties extends TabularProperties {

    /**
     * The single group takes the non-whitespace run between "Experiment Information " and " Name".
     * For a header "Experiment Information FAM Name", group 1 is "FAM"; "Experiment Information
     * Sample Name" also matches, giving "Sample".
     */
    private static final Pattern HEADER_TARGET = Pattern.compile("Experiment Information (\\S+) Name");

    public FluidigmProperties() {
        // The last four arguments repeat the Target, type, Ct Value and Ct Call patterns with
        // false and other numbers. The target pattern ".+ Name" can also match the "Sample Name"
        // header named in the third argument.
        super(
                new Column("Experiment Information .+ Name", true, 4),
                new Column("Experiment Information .+ Type", true, 5),
                new Column("Experiment Information Sample Name", true, 1),
                new Column("Experiment Information Sample Type", true, 2),
                new Column(".+ Ct Value", true, 6, 8),
                new Column("Experiment Information Sample rConc", true, 3),
                new Column("Experiment Information Chamber ID", true, 0),
                Column.MISSING,
                new Column(".+ Ct Call", true, 8, 10),
                Column.MISSING,
                new Column("Experiment Information .+ Name", false, 6),
                new Column("Experiment Information .+ Type", false, 7),
                new Column(".+ Ct Value", false, 12),
                new Column(".+ Ct Call", false, 14),
                NO_CUSTOM_PROPERTIES);
    }

    @Override
    public Integer getHeaderRow() {
        // Read together with getNbHeaderRows (3) and getNbRowsBeforeData (0).
        return 9;
    }

    @Override
    public Integer getNbHeaderRows() {
        return 3;
    }

    @Override
    public Integer getNbRowsBeforeData() {
        return 0;
    }

    @Override
    public boolean useHighThroughputRunDimensionsComputation() {
        // Opts into the high-throughput run dimensions computation, as OpenArrayProperties also
        // does.
        return true;
    }

    @Override
    public ExcludedParser getExcludedParser() {
        // Returns a shared static instance, whereas getCqParser builds a new parser on every call.
        return FluidigmExcludedParser.instance;
    }

    @Override
    public CqParser getCqParser(ImportRunStrategy importRunStrategy) {
        // The importRunStrategy argument is not used.
        return new FluidigmCqParser();
    }

    @Override
    public SampleTypeMapping getSampleTypeMapping() {
        return FluidigmSampleTypeMapping.instance;
    }

    /**
     * Loops over every color that the passed properties report, not this object's colors. It reads
     * each color's Target column and asks the mapping for the header it matched. A color with a
     * null header is skipped, so the list can be shorter than getNbColors. A matched header gives
     * its dye name, or the index as text such as "1" when the pattern finds none.
     */
    @Override
    public List<String> getDyeColorNames(ColumnMapping columnMapping, TabularProperties properties) {
        final List<String> result = Lists.newArrayList();
        for (int i = 0; i < properties.getNbColors(); i++) {
            final Column targetColumn =
                    (Column) properties.getKnownProperties(i).get(KnownProperties.Target);
            final String headerName = columnMapping.getHeaderName(targetColumn);
            if (headerName != null) {
                final String dyeName = extractDyeName(headerName);
                result.add(dyeName == null ? String.valueOf(i) : dyeName);
            }
        }
        return result;
    }

    private static String extractDyeName(String targetName) {
        // find() lets the pattern sit anywhere inside the header. Null is returned when nothing
        // matches, which the caller turns into the color index.
        Matcher matcher = HEADER_TARGET.matcher(targetName);
        if (matcher.find() && matcher.groupCount() == 1) {
            return matcher.group(1);
        }
        return null;
    }
}
