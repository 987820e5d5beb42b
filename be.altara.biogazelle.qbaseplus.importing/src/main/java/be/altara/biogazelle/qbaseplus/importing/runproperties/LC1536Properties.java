/*
 * Describes a two-color LightCycler 1536 table using a list of per-color maps instead of
 * positional arguments. Color 0 reads the 465/510 Target and Cp columns and color 1 the 533/580
 * ones, and both share Sample, Pos and Incl. getDyeColorNames reports the two fixed suffixes only
 * when color 1's Target and Cq headers were both found. Exclusion flags go through the LC480
 * parser.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.LC480ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.ColumnMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class LC1536Properties extends TabularProperties {

    /**
     * Returned as the dye names of color 0 and color 1, in that order.
     */
    public static final String DUAL_COLOR_SUFFIX_1 = "510";
    public static final String DUAL_COLOR_SUFFIX_2 = "580";

    /**
     * The position in this list is the color index that getKnownProperties(i) resolves. Color 0's
     * Cq column is given two header names, "Cp" and "Cp 465/510", and the color-1 Target and Cq
     * columns are marked false.
     */
    private static final ImmutableList<ImmutableMap<KnownProperties, Column>> COLUMNS = ImmutableList
            .of(
                    ImmutableMap.<KnownProperties, Column>builder()
                            .put(KnownProperties.Target, new Column("Target 465/510", true, 5))
                            .put(KnownProperties.Sample, new Column("Sample", true, 4))
                            .put(KnownProperties.Cq, new Column("Cp", "Cp 465/510", true, 8))
                            .put(KnownProperties.WellPosition, new Column("Pos", true, 1))
                            .put(KnownProperties.Excluded, new Column("Incl", true, 2)).build(),
                    ImmutableMap.<KnownProperties, Column>builder()
                            .put(KnownProperties.Target, new Column("Target 533/580", false, 11))
                            .put(KnownProperties.Sample, new Column("Sample", true, 4))
                            .put(KnownProperties.Cq, new Column("Cp 533/580", false, 14))
                            .put(KnownProperties.WellPosition, new Column("Pos", true, 1))
                            .put(KnownProperties.Excluded, new Column("Incl", true, 2)).build());

    public LC1536Properties() {
        super(COLUMNS, NO_CUSTOM_PROPERTIES);
    }

    /**
     * Hardcoded to "510" and "580"
     */
    @Override
    public List<String> getDyeColorNames(ColumnMapping columnMapping, TabularProperties properties) {
        // Only color 1 is inspected. A file with both 533/580 headers yields ["510", "580"]. A
        // file lacking either header yields an empty list, not ["510"], even though color 0 is
        // present.
        ImmutableMap<KnownProperties, Column> known = properties.getKnownProperties(1);
        final String targetName = columnMapping.getHeaderName(known.get(KnownProperties.Target));
        final String cqName = columnMapping.getHeaderName(known.get(KnownProperties.Cq));
        if (targetName != null && cqName != null) {
            return Lists.newArrayList(DUAL_COLOR_SUFFIX_1, DUAL_COLOR_SUFFIX_2);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public Integer getHeaderRow() {
        // A null header row paired with zero rows before data, the same pair LC480Properties uses.
        return null;
    }

    @Override
    public Integer getNbRowsBeforeData() {
        return 0;
    }

    @Override
    public ExcludedParser getExcludedParser() {
        // Shares the LC480 singleton exclusion parser.
        return LC480ExcludedParser.instance;
    }

}
