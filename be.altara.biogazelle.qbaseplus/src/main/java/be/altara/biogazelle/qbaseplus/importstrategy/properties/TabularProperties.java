/*
 * Describes how a tabular import stream is laid out. It records which Column locates each known
 * property for each color, which extra property columns exist, where the header and the data
 * start, and which parsers and mappings interpret cell text. Known properties are held as an
 * immutable list with one map per color. The sample quantity constructor builds one map. The other
 * convenience constructor builds two maps that share the sample, quantity, well and dye columns
 * but have their own target, target type, Cq and excluded columns. Subclasses supply the header
 * and data row positions and may override the parsers, mappings and layout hints, whose defaults
 * here return shared instances or neutral values.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.properties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.DefaultSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.DefaultTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.CqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultCqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultDyeParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultParamNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultSampleNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultTargetNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DefaultWellInformationParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.DyeParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ExcludedParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.ParamNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.SampleNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.TargetNameParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationParser;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategy;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Properties of a Stream.
 *
 * In BioGazelle a tabular Stream is modeled as follows:
 *
 * stream  ::= header row* data-row*
 * row     ::= stream-property*
 * data-row::= property*
 *
 * Example 1:
 * Well	        Fluor	        Target	Task	Reporter	Quencher	Sq
 * B3	        Cy5	SCN	UNKNOWN	3' TAMRA	Cy5	3.22
 * B4	        Cy5	RNU24	UNKNOWN	3' TAMRA	Cy5	2666.03
 *
 * Each plate a row with plate-properties. Each data-row contains data-properties which
 * will be applied to the well identified with the stream-properties of that row.
 */
public abstract class TabularProperties {

    /**
     * Named values for the isRequired argument of the Column constructors.
     */
    protected static final boolean COLUMN_REQUIRED = true;
    protected static final boolean COLUMN_NOT_REQUIRED = false;

    /**
     * All known columns.
     *
     */
    public static enum KnownProperties {
        /**
         * Keys of the per-color column maps; getColumn reports a key that is absent from a map as
         * Column.MISSING.
         */
        Target, TargetType, Sample, SampleType, Cq, Quantity, WellPosition, WellInformation, Excluded, Dye, Description, CustomNormalizationFactor, PositiveControlQuantity;
    }

    /**
     * Shared empty array for layouts without extra property columns; the sample quantity
     * constructor passes it.
     */
    protected static final Column[] NO_CUSTOM_PROPERTIES = new Column[]{};
    /**
     * One map per color, with index 0 for the first color; the list size is the color count.
     */
    private final ImmutableList<ImmutableMap<KnownProperties, Column>> knownProperties;
    /**
     * Extra property columns beyond the known ones, kept as given and returned without copying.
     */
    private final Column[] propertyColumns;


    /**
     * Constructor for a simple sample quantity plan.
     */
    protected TabularProperties(Column sampleNameColumn,
                                Column sampleTypeColumn,
                                Column descriptionColumn,
                                Column quantityColumn,
                                Column customNormalizationFactorColumn,
                                Column positiveControlQuantityColumn) {

        // Builds a single-color layout that knows only six properties: sample, sample type,
        // description, quantity, normalization factor and positive control quantity. It has no
        // well position entry, so getWellPositionColumn yields Column.MISSING.
        this(convert(sampleNameColumn,
                sampleTypeColumn,
                descriptionColumn,
                quantityColumn,customNormalizationFactorColumn,
                positiveControlQuantityColumn
        ), NO_CUSTOM_PROPERTIES);

    }

    private static ImmutableList<ImmutableMap<KnownProperties, Column>> convert(Column sampleNameColumn,
                                                                                Column sampleTypeColumn,
                                                                                Column descriptionColumn,
                                                                                Column quantityColumn,
                                                                                Column customNormalizationFactorColumn,
                                                                                Column positiveControlQuantityColumn) {
        // ImmutableMap.Builder rejects null values and duplicate keys, so each column argument
        // must be non-null.
        return ImmutableList.of(ImmutableMap.<KnownProperties, Column>builder()
                .put(KnownProperties.Sample, sampleNameColumn)
                .put(KnownProperties.SampleType, sampleTypeColumn)
                .put(KnownProperties.Description, descriptionColumn)
                .put(KnownProperties.Quantity, quantityColumn)
                .put(KnownProperties.CustomNormalizationFactor, customNormalizationFactorColumn)
                .put(KnownProperties.PositiveControlQuantity, positiveControlQuantityColumn)
                .build());
    }

    /**
     * Builds a two-color layout. The first color uses the main target, target type, Cq and
     * excluded columns, and the second uses the dual-color ones. All other columns are shared by
     * both colors.
     */
    protected TabularProperties(Column targetColumn,
                                Column targetTypeColumn,
                                Column sampleColumn,
                                Column sampleTypeColumn,
                                Column cqColumn,
                                Column quantityColumn,
                                Column wellPositionColumn,
                                Column wellInformationColumn,
                                Column excludedColumn,
                                Column dyeColumn,
                                Column dualColorTargetColumn,
                                Column dualColorTargetTypeColumn,
                                Column dualColorCqColumn,
                                Column dualColorExcludedColumn,
                                Column[] propertyColumns) {
        this(convert(targetColumn,
                targetTypeColumn,
                sampleColumn,
                sampleTypeColumn,
                cqColumn,
                quantityColumn,
                wellPositionColumn,
                wellInformationColumn,
                excludedColumn,
                dyeColumn,
                dualColorTargetColumn,
                dualColorTargetTypeColumn,
                dualColorCqColumn,
                dualColorExcludedColumn
        ), propertyColumns);
    }

    private static ImmutableList<ImmutableMap<KnownProperties, Column>> convert(Column targetColumn,
                                                                                Column targetTypeColumn,
                                                                                Column sampleColumn,
                                                                                Column sampleTypeColumn,
                                                                                Column cqColumn,
                                                                                Column quantityColumn,
                                                                                Column wellPositionColumn,
                                                                                Column wellInformationColumn,
                                                                                Column excludedColumn,
                                                                                Column dyeColumn,
                                                                                Column dualColorTargetColumn,
                                                                                Column dualColorTargetTypeColumn,
                                                                                Column dualColorCqColumn,
                                                                                Column dualColorExcludedColumn) {
        // The first map describes color 0 and the second color 1. The same Column objects for
        // sample, sample type, quantity, well position, well information and dye appear in both
        // maps, and getColumns collapses each of these into a single entry.
        return ImmutableList.of(ImmutableMap.<KnownProperties, Column>builder()
                .put(KnownProperties.Target, targetColumn)
                .put(KnownProperties.TargetType, targetTypeColumn)
                .put(KnownProperties.Sample, sampleColumn)
                .put(KnownProperties.SampleType, sampleTypeColumn)
                .put(KnownProperties.Cq, cqColumn)
                .put(KnownProperties.Quantity, quantityColumn)
                .put(KnownProperties.WellPosition, wellPositionColumn)
                .put(KnownProperties.WellInformation, wellInformationColumn)
                .put(KnownProperties.Excluded, excludedColumn)
                .put(KnownProperties.Dye, dyeColumn)
                .build(),
                ImmutableMap.<KnownProperties, Column>builder()
                .put(KnownProperties.Target, dualColorTargetColumn)
                .put(KnownProperties.TargetType, dualColorTargetTypeColumn)
                .put(KnownProperties.Sample, sampleColumn)
                .put(KnownProperties.SampleType, sampleTypeColumn)
                .put(KnownProperties.Cq, dualColorCqColumn)
                .put(KnownProperties.Quantity, quantityColumn)
                .put(KnownProperties.WellPosition, wellPositionColumn)
                .put(KnownProperties.WellInformation, wellInformationColumn)
                .put(KnownProperties.Excluded, dualColorExcludedColumn)
                .put(KnownProperties.Dye, dyeColumn)
                .build());
    }

    /**
     * Stores the list and the array as given; getNbColors and every per-color lookup depend on the
     * list's order and size.
     */
    protected TabularProperties(ImmutableList<ImmutableMap<KnownProperties, Column>> knownProperties,
                             Column[] propertyColumns) {

        this.knownProperties = knownProperties;
        this.propertyColumns = propertyColumns;
    }

    /**
     * This base version returns an empty list whatever the arguments are.
     */
    public List<String> getDyeColorNames(ColumnMapping columnMapping, TabularProperties tabularProperties) {
        return Collections.emptyList();
    }

    /**
     * i is a color index; an index at or beyond getNbColors throws IndexOutOfBoundsException from
     * the list.
     */
    public final ImmutableMap<KnownProperties, Column> getKnownProperties(int i) {
        return knownProperties.get(i);
    }

    public final ImmutableMap<KnownProperties, Column> getKnownProperties() {
        // Guards single-color callers: with two or more colors this throws IllegalStateException
        // instead of quietly returning color 0.
        if (getNbColors() != 1) throw new IllegalStateException("This TabularPropery description contains multiple colors");
        return getKnownProperties(0);
    }

    public final int getNbColors() {
        return knownProperties.size();
    }

    /**
     * Turns an absent key into Column.MISSING so callers always get a non-null Column; a colorId
     * outside the list still throws.
     */
    private final Column getColumn(int colorId, KnownProperties property) {
        Column column = knownProperties.get(colorId).get(property);
        return column == null ? Column.MISSING : column;
    }

    public final Column getWellPositionColumn() {
        // Reads color 0 only; in the two-color layout both maps hold the same well position
        // column.
        return getColumn(0, KnownProperties.WellPosition);
    }

    /**
     * Returns the internal array itself, so writes into it change this object.
     */
    public Column[] getPropertyColumns() {
        return propertyColumns;
    }

    /**
     * @return All known columns of all colors, except missing ones.
     */
    public final Collection<Column> getColumns() {
        // The HashSet compares Columns by identity, because Column does not override equals, so a
        // column shared by two colors is collected once.
        Set<Column> result = new HashSet<Column>();
        for (ImmutableMap<KnownProperties, Column> propertyMap : knownProperties) {
            for (Column c : propertyMap.values()) {
                // Compares by reference with the single MISSING instance, so other Columns built
                // without a header are still included.
                if (c != Column.MISSING) result.add(c);
            }
        }
        return result;
    }

    /**
     * @return The required columns among {@link #getColumns()}.
     */
    public final Collection<Column> getRequiredColumns() {
        Collection<Column> result = new ArrayList<Column>();
        // Filters the de-duplicated set, so a required column shared between colors appears once,
        // in HashSet iteration order.
        for (Column column : getColumns()) {
            if (column.isRequired()) result.add(column);
        }
        return result;
    }

    /**
     * Row number of the header of this data-block.
     *
     * If the input is the following TSV:
     *
     * random info line         <--- 0
     *          --- empty ---   <--- 1
     * Name	    Target	SQ      <--- TabularProperties.getHeaderRow() = 2
     * 34593	t1	    20      <--- TabularProperties.getNbRowsBeforeData() = 3
     *
     * @return The row index of the header or -1 if there is no header.
     */
    public abstract Integer getHeaderRow();

    /**
     * @see getHeaderRow()
     */
    public final boolean hasHeader() {
        // Only an explicit -1 means there is no header. A header row of 2, or of null, gives true;
        // -1 gives false.
        return !(getHeaderRow() != null && getHeaderRow() == -1);
    }

    /**
     * Number of rows (empty or not) before the start of the data-block.
     */
    public abstract Integer getNbRowsBeforeData();

   /**
     * Number of header rows which are to be combined.
     */
    public Integer getNbHeaderRows() {
        // By default there is a single header row; hasMultipleHeaders treats null, or any value up
        // to 1, as a single header.
        return 1;
    }

    public final boolean hasMultipleHeaders() {
        // True only for a non-null count above 1; for example, 2 combined header rows give true.
        return getNbHeaderRows() != null && getNbHeaderRows() > 1;
    }

    /**
     * This mapping and the parsers below return shared instance fields by default, and each of
     * them can be overridden separately.
     */
    public TargetTypeMapping getTargetTypeMapping() {
	return DefaultTargetTypeMapping.instance;
    }

    public SampleTypeMapping getSampleTypeMapping() {
	return DefaultSampleTypeMapping.instance;
    }

    public ExcludedParser getExcludedParser() {
	return DefaultExcludedParser.instance;
    }

    /**
     * This default ignores the importStrategy argument.
     */
    public CqParser getCqParser(ImportRunStrategy importStrategy) {
	return DefaultCqParser.instance;
    }

    public SampleNameParser getSampleNameParser() {
	return DefaultSampleNameParser.instance;
    }

    public TargetNameParser getTargetNameParser() {
	return DefaultTargetNameParser.instance;
    }

    public ParamNameParser getParamNameParser() {
        return DefaultParamNameParser.instance;
    }

    public WellInformationParser getWellInformationParser() {
	return DefaultWellInformationParser.instance;
    }

    public DyeParser getDyeParser() {
	return DefaultDyeParser.instance;
    }

    /**
     * Layout hints with neutral defaults: one data block and no extra parameter block.
     */
    public boolean hasMultipleDataBlocks() {
        return false;
    }

    public boolean hasExtraParamsBlock() {
        return false;
    }

    @Deprecated
    public boolean useHighThroughputRunDimensionsComputation() {
        return false;
    }

    /**
     * Defaults to null, so no fixed column count is declared; getNumberOfRows below has the same
     * default.
     */
    public Integer getNumberOfColumns() {
        return null;
    }

    public Integer getNumberOfRows() {
        return null;
    }

    public boolean isRectangular() {
        return false;
    }
}
