/*
 * Describes the LightCycler 96 run table with a list holding one map, keyed by KnownProperties, in
 * place of positional arguments. The header row is null and there are zero rows before data.
 * Sample types are read through the LightCycler 96 mapping and exclusion flags through the
 * LightCycler 96 parser.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.LightCycler96SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.LightCycler96ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class Lightcycler96Properties extends TabularProperties {
    /**
     * Each column is tied to its property by its key, so no MISSING placeholders are needed for
     * absent properties. Quantity, Target and TargetType are marked false and the rest true; the
     * Dye column is named "dye" with numbers 15, 12.
     */
    private static final ImmutableList<ImmutableMap<KnownProperties, Column>> COLUMNS = ImmutableList
            .of(ImmutableMap.<KnownProperties, Column>builder()
                    .put(KnownProperties.SampleType, new Column("Sample Type", true, 8, 10))
                    .put(KnownProperties.Cq, new Column("Cq", true, 4, 5))
                    .put(KnownProperties.Quantity, new Column("Standard", false, 9))
                    .put(KnownProperties.WellPosition, new Column("Position", true, 1))
                    .put(KnownProperties.Excluded, new Column("Excluded", true, 7, 9))
                    .put(KnownProperties.Dye, new Column("dye", true, 15, 12))
                    .put(KnownProperties.Target, new Column("Gene Name", false, 3))
                    .put(KnownProperties.TargetType, new Column("Gene Type", false, 4))
                    .put(KnownProperties.Sample, new Column("Sample Name", true, 2)).build());

    public Lightcycler96Properties() {
        super(COLUMNS, NO_CUSTOM_PROPERTIES);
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
    public SampleTypeMapping getSampleTypeMapping() {
        // Returns a shared static mapping instance.
        return LightCycler96SampleTypeMapping.instance;
    }

    @Override
    public ExcludedParser getExcludedParser() {
        // Returns a shared static exclusion parser instance.
        return LightCycler96ExcludedParser.instance;
    }

}
