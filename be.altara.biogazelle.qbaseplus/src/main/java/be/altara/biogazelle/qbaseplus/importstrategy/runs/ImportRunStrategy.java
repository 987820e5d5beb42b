/*
 * Reading, checking and writing are done in strict order. readRecords turns each data row into one
 * WellRecord per color, then importStream groups the records into named runs and checks each name.
 * layout then places every run on a plate or rotor and checks that no position repeats. Only after
 * all of that do ModifyUtil calls add runs, wells, samples and targets, so an error in the file
 * leaves the experiment as it was. The stream strategy and tabular properties come from the
 * superclass and are shared by all steps, and openInputStream has to be called before any row is
 * read.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.runs;

import be.altara.biogazelle.qbaseplus.importstrategy.AbstractImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.EmptyRowException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.ImportException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDataBlockException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDyeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidQuantityException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidRangeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidRunNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidSampleNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidTargetNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidWellPositionException;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.CqParser;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationParser.WellInformation;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;
import be.altara.biogazelle.qbaseplus.importstrategy.plates.RectangularFormat;
import be.altara.biogazelle.qbaseplus.importstrategy.plates.RotorFormat;
import be.altara.biogazelle.qbaseplus.importstrategy.plates.RunDataFormat;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.ColumnMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties.KnownProperties;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.properties.Param;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.Validations;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RectangleMapping;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Imports the runs of one tabular run file in an input format. The file is read completely and
 * checked before the experiment is changed. Each data block and each dye of the file becomes a run
 * of its own; when there is more than one, the run names get the block number and the dye name as
 * suffixes ("run_2_FAM").
 */
public class ImportRunStrategy extends AbstractImportStrategy {

    /** Plates ({columns, rows}) tried for the positions of an ordinary format, smallest first. */
    private static final long[][] PLATES = { { 12, 8 }, { 24, 16 } };

    /** Plates tried for a high-throughput format: the ordinary ones and larger. */
    private static final long[][] HIGH_THROUGHPUT_PLATES = { { 12, 8 }, { 24, 16 }, { 48, 32 }, { 48, 48 }, { 96, 96 } };

    /** Plates of the BioMark chips, whose positions read "S01-A01" (sample, assay). */
    private static final long[][] FLUIDIGM_PLATES = { { 48, 48 }, { 96, 96 } };

    /** Rotor sizes, smallest first. */
    private static final int[] ROTORS = { 32, 36, 72, 96, 100 };

    /**
     * Drops leading zeros, so "007" gives the well number 7.
     */
    private static final Pattern NUMBER = Pattern.compile("0*(\\d+)"); //$NON-NLS-1$
    private static final Pattern FLUIDIGM = Pattern.compile("S0*(\\d+)-A0*(\\d+)"); //$NON-NLS-1$
    /**
     * "Ab03" also matches ROW_COLUMN, so parsePosition has to test this pattern first.
     */
    private static final Pattern SUBROW = Pattern.compile("([A-Z])([a-d])0*(\\d+)"); //$NON-NLS-1$
    private static final Pattern OPEN_ARRAY = Pattern.compile("([A-D])0*(\\d+)([a-h])0*(\\d+)"); //$NON-NLS-1$
    private static final Pattern ROW_COLUMN = Pattern.compile("([A-Za-z]{1,2})0*(\\d+)"); //$NON-NLS-1$

    private final InputFormat inputFormat;
    /**
     * Counts records, not rows: a row with two colors adds two records towards the limit.
     */
    private final long limit;
    private final WellInformationType wellInformationType;
    private final String wellInformationDelimiter;

    /**
     * @param limit The maximum number of data rows read, or -1 for all.
     * @param wellInformationType How the well information column is split into sample and target;
     *        null when the column is not used.
     */
    public ImportRunStrategy(StreamImportStrategy streamImportStrategy, InputFormat inputFormat, long limit,
            WellInformationType wellInformationType, String wellInformationDelimiter) {
        // The format's tabular properties become the ones that getProperties returns to every
        // method below.
        super(streamImportStrategy, inputFormat.getProperties());
        this.inputFormat = inputFormat;
        this.limit = limit;
        this.wellInformationType = wellInformationType;
        this.wellInformationDelimiter = wellInformationDelimiter;
    }

    /**
     * One well read from the file, checked and mapped, not yet in the experiment.
     */
    private static final class WellRecord {
        /**
         * 0-based index of the source row; messages add 1 to it.
         */
        int rowIndex;
        /**
         * 1-based, because readRecords increments the block counter before reading each block.
         */
        int block;
        /**
         * Null when the file has no dye column and only one color, which keeps the run name free
         * of a dye suffix.
         */
        String dye;
        String position;
        Double cq;
        boolean excluded;
        String sampleName;
        SampleType sampleType;
        Double quantity;
        String targetName;
        TargetType targetType;
        /**
         * Keyed by the header text of the column; insertion order keeps the file's column order.
         */
        final Map<String, String> sampleProperties = Maps.newLinkedHashMap();
    }

    /**
     * Where the wells of one run go: the plate size and the position of each well in the program's
     * notation.
     */
    private static final class Layout {
        long columns;
        long rows;
        /**
         * Entry i is the position of record i in the run's record list; importStream relies on the
         * two lists having the same order.
         */
        final List<String> positions = Lists.newArrayList();
    }

    /**
     * Imports all runs of the stream into the experiment.
     *
     * @return The names of the imported runs.
     */
    public Set<String> importStream(InputStream inputStream, String runName, Experiment experiment,
            IProgressMonitor monitor) throws ImportException, IOException, IllegalEditException {
        // A null stream from openInputStream means there is nothing to read.
        if (getStreamImportStrategy().openInputStream(inputStream) == null) {
            throw new InvalidDataBlockException("The file is empty.", null); //$NON-NLS-1$
        }
        // Filled only from the rows above the first header, and applied after all wells exist.
        Map<Param, String> params = Maps.newEnumMap(Param.class);
        List<WellRecord> records = readRecords(params);
        if (records.isEmpty()) {
            throw new InvalidDataBlockException("The file contains no wells.", null); //$NON-NLS-1$
        }

        // Group the wells per run and check everything before the experiment is changed.
        Set<Integer> blocks = Sets.newHashSet();
        // The sets cover the whole file, so every run gets the same kind of suffix. Blocks {1, 2}
        // with dyes {FAM, VIC} give "run_1_FAM" and so on, while one block with one dye leaves the
        // plain "run".
        Set<String> dyes = Sets.newHashSet();
        for (WellRecord record : records) {
            blocks.add(record.block);
            dyes.add(record.dye);
        }
        Map<String, List<WellRecord>> runs = Maps.newLinkedHashMap();
        for (WellRecord record : records) {
            String name = runName + (blocks.size() > 1 ? "_" + record.block : "") //$NON-NLS-1$ //$NON-NLS-2$
                + (dyes.size() > 1 ? "_" + record.dye : ""); //$NON-NLS-1$ //$NON-NLS-2$
            // Each name is checked only once, when it is first seen; the linked map keeps runs in
            // the order the file first shows them.
            if (!runs.containsKey(name)) {
                checkRunName(name, experiment);
                runs.put(name, Lists.<WellRecord>newArrayList());
            }
            runs.get(name).add(record);
        }
        // All layouts are built before the first write, so a bad position in the last run still
        // aborts with the experiment untouched.
        Map<String, Layout> layouts = Maps.newHashMap();
        for (Map.Entry<String, List<WellRecord>> run : runs.entrySet()) {
            layouts.put(run.getKey(), layout(run.getKey(), run.getValue()));
        }

        for (Map.Entry<String, List<WellRecord>> entry : runs.entrySet()) {
            Layout layout = layouts.get(entry.getKey());
            Run run = ModifyUtil.createRun(entry.getKey(), layout.columns, layout.rows);
            ModifyUtil.addRuns(experiment, run);
            // Index i pairs each record with the position that layout computed for it.
            for (int i = 0; i < entry.getValue().size(); i++) {
                WellRecord record = entry.getValue().get(i);
                // Samples and targets are looked up by name across the experiment, so the same
                // name in several runs or rows shares one object.
                Sample sample = findOrCreateSample(record, experiment);
                Target target = findOrCreateTarget(record, experiment);
                // A null Cq makes a well without a value.
                Well well = ModifyUtil.createWell(target, sample, run, record.cq);
                ModifyUtil.changePosition(well, layout.positions.get(i));
                if (record.excluded) {
                    ModifyUtil.changeExcludedManually(well, true);
                }
            }
        }
        // Runs after all wells are written, so a reference target or scaling sample named in the
        // header can be found among the imported ones.
        applyParams(params, experiment);
        // The names in first-seen order, the same keys that were used to create the runs.
        return runs.keySet();
    }

    // ---------------- reading

    private List<WellRecord> readRecords(Map<Param, String> params) throws ImportException {
        TabularProperties properties = getProperties();
        StreamImportStrategy stream = getStreamImportStrategy();
        int nbRows = stream.getNbRowsInputFile();
        // Rows between the header and the first data row; a null setting counts as none.
        int nbRowsBeforeData = properties.getNbRowsBeforeData() == null ? 0 : properties.getNbRowsBeforeData();
        CqParser cqParser = properties.getCqParser(this);
        List<WellRecord> result = Lists.newArrayList();

        int rowIndex = 0;
        int block = 0;
        while (rowIndex < nbRows) {
            int headerRow;
            int firstDataRow;
            // Without a header, the header row and the first data row are the same row, and the
            // columns are known by position only.
            if (!properties.hasHeader()) {
                headerRow = nbRowsBeforeData;
                firstDataRow = nbRowsBeforeData;
            } else if (properties.getHeaderRow() != null && block == 0) {
                headerRow = properties.getHeaderRow();
                if (headerRow >= nbRows) {
                    throw new InvalidHeaderException("The header is expected in row " + (headerRow + 1) //$NON-NLS-1$
                        + ", but the file has " + nbRows + " rows.", null); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // For example, header row 5, one header row and no rows before data give data
                // starting at row 6.
                firstDataRow = headerRow + properties.getNbHeaderRows() + nbRowsBeforeData;
            } else {
                headerRow = findHeaderRow(rowIndex, nbRows);
                // Finding no header is an error on the first block only; on a later block it just
                // means the file has no more blocks.
                if (headerRow < 0) {
                    if (block == 0) {
                        throw new InvalidHeaderException("No header with the columns " + requiredColumns() //$NON-NLS-1$
                            + " was found.", null); //$NON-NLS-1$
                    }
                    break;
                }
                firstDataRow = headerRow + properties.getNbHeaderRows() + nbRowsBeforeData;
            }
            // This happens when the rows before data reach past the end of a headerless file.
            if (headerRow >= nbRows) {
                break;
            }
            if (block == 0 && properties.hasExtraParamsBlock()) {
                readParams(headerRow, params);
            }
            block++;
            // The next search starts after the row that ended this block.
            rowIndex = readBlock(block, headerRow, firstDataRow, cqParser, result);
            // A headerless file can only be one block, since there would be no header to mark the
            // next one.
            if (!properties.hasMultipleDataBlocks() || !properties.hasHeader()) {
                break;
            }
        }
        return result;
    }

    /**
     * Without a header, the columns are found by their indices only.
     */
    @Override
    protected String[] readColumnHeaders(StreamImportStrategy.ImmutableRow row) {
        // One null entry per cell, so no column can be found by header text.
        if (!getProperties().hasHeader()) {
            return new String[row.getNrOfColumns()];
        }
        return super.readColumnHeaders(row);
    }

    /**
     * @return The first row from the given one on where all required columns are found, or -1.
     */
    private int findHeaderRow(int fromRow, int nbRows) {
        // The bound makes sure that all header rows of a candidate still fit inside the file.
        for (int j = fromRow; j + getProperties().getNbHeaderRows() <= nbRows; j++) {
            StreamImportStrategy.ImmutableRow row = getStreamImportStrategy().readImmutableRow(j);
            if (row != null && row.isEffective()) {
                try {
                    // identifyColumns throws when a required column is missing; the first row that
                    // passes is taken as the header.
                    identifyColumns(row);
                    return j;
                } catch (InvalidColumnException e) {
                    // not the header
                }
            }
        }
        return -1;
    }

    private String requiredColumns() {
        List<String> result = Lists.newArrayList();
        for (Column column : getProperties().getRequiredColumns()) {
            result.add("\"" + column.getPossibleHeadersString() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // List.toString shows each quoted header string, for example ["X", "Y"] for two required
        // columns.
        return result.toString();
    }

    /**
     * Reads "name = value" rows (or name and value in two cells) above the header. Only names the
     * format's parameter name parser knows are kept.
     */
    private void readParams(int headerRow, Map<Param, String> params) {
        for (int j = 0; j < headerRow; j++) {
            StreamImportStrategy.ImmutableRow row = getStreamImportStrategy().readImmutableRow(j);
            String first = row == null || !row.isEffective() ? null : row.readString(0);
            if (first == null) {
                continue;
            }
            String name = first;
            String value = row.readString(1);
            int equals = first.indexOf('=');
            if (equals >= 0) {
                name = first.substring(0, equals);
                value = first.substring(equals + 1);
            }
            name = name.replaceFirst("^\\s*\\*", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
            Param param = getProperties().getParamNameParser().parse(name);
            // Unknown names (a null parameter) and blank values are dropped; a later row with the
            // same parameter overwrites an earlier one.
            if (param != null && value != null && !value.trim().isEmpty()) {
                params.put(param, value.trim());
            }
        }
    }

    /**
     * Reads the data rows of one block, up to the first empty row.
     *
     * @return The index of the row after the block.
     */
    private int readBlock(int block, int headerRow, int firstDataRow, CqParser cqParser, List<WellRecord> result)
        throws ImportException {
        TabularProperties properties = getProperties();
        StreamImportStrategy stream = getStreamImportStrategy();
        StreamImportStrategy.ImmutableRow header = stream.readImmutableRow(headerRow);
        ColumnMapping mapping = identifyColumns(header);
        Map<String, Column> propertyColumns = Maps.newLinkedHashMap();
        // Header texts are read again here because the keys of the property map are the texts as
        // the file writes them; two columns with the same text end up as one entry.
        String[] headers = readColumnHeaders(header);
        for (Column column : properties.getPropertyColumns()) {
            int index = column.locateColumn(headers);
            if (index >= 0) {
                propertyColumns.put(headers[index], column);
            }
        }

        // Colors after the first one count when their Cq column is in the file.
        int nbColors = 1;
        // Stops at the first color whose Cq column is missing. A format with three colors whose
        // file has Cq columns for colors 0 and 1 only gives two colors.
        while (nbColors < properties.getNbColors() && mapping.exists(column(nbColors, KnownProperties.Cq))) {
            nbColors++;
        }
        List<String> dyeColorNames = properties.getDyeColorNames(mapping, properties);

        int j = firstDataRow;
        // Stops at the end of the file or once the records found so far, across all blocks, reach
        // the limit.
        for (; j < stream.getNbRowsInputFile() && (limit < 0 || result.size() < limit); j++) {
            StreamImportStrategy.ImmutableRow row = stream.readImmutableRow(j);
            try {
                // The first row without a position ends the block; it is not read as data.
                checkNotEmpty(row, j, mapping);
            } catch (EmptyRowException e) {
                break;
            }
            String dye = null;
            if (mapping.exists(column(0, KnownProperties.Dye))) {
                String dyeString = mapping.getStringValue(column(0, KnownProperties.Dye), row);
                // The format's dye parser decides the dye name; a dye cell that parses to blank is
                // an error, with the row given 1-based.
                dye = properties.getDyeParser().parse(dyeString);
                if (isEmpty(dye)) {
                    throw new InvalidDyeException(dyeString, "No dye is given in row " + (j + 1) + ".", null); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            for (int color = 0; color < nbColors; color++) {
                WellRecord record = readWell(row, j, color, mapping, cqParser);
                record.block = block;
                record.dye = dye;
                // With several colors, the color's name replaces the dye column. Names [FAM, VIC]
                // with three colors give FAM, VIC and "3".
                if (nbColors > 1) {
                    record.dye = color < dyeColorNames.size() ? dyeColorNames.get(color) : String.valueOf(color + 1);
                }
                // Every color's record gets the same row properties; blank cells are skipped.
                for (Map.Entry<String, Column> property : propertyColumns.entrySet()) {
                    String value = mapping.getStringValue(property.getValue(), row);
                    if (!isEmpty(value)) {
                        record.sampleProperties.put(property.getKey(), value);
                    }
                }
                result.add(record);
            }
        }
        // The row after the one where the loop stopped; when the file ran out this lies past the
        // last row, which ends readRecords.
        return j + 1;
    }

    /**
     * A row without a well position ends the data block.
     */
    private void checkNotEmpty(StreamImportStrategy.ImmutableRow row, int rowIndex, ColumnMapping mapping)
        throws EmptyRowException {
        // A null, non-effective or blank-position row counts as empty.
        if (row == null || !row.isEffective()
            || isEmpty(mapping.getStringValue(getProperties().getWellPositionColumn(), row))) {
            throw new EmptyRowException(rowIndex);
        }
    }

    private WellRecord readWell(StreamImportStrategy.ImmutableRow row, int rowIndex, int color, ColumnMapping mapping,
            CqParser cqParser) throws ImportException {
        TabularProperties properties = getProperties();
        WellRecord record = new WellRecord();
        record.rowIndex = rowIndex;
        // Kept raw; layout parses it once all the records of a run are known.
        record.position = mapping.getStringValue(getProperties().getWellPositionColumn(), row);

        StreamImportStrategy.ImmutableCell cqCell = mapping.getCell(column(color, KnownProperties.Cq), row);
        // A blank Cq cell leaves the Cq null without calling the parser.
        if (cqCell != null && !isEmpty(cqCell.toString())) {
            Double cq = cqParser.parse(cqCell);
            // "NaN" parses as NaN: no Cq, as text that is no number ("N/A") is
            record.cq = cq == null || cq.isNaN() ? null : cq;
            // Zero and negative values are rejected; null (no Cq) is allowed.
            if (record.cq != null && !(record.cq > 0)) {
                throw new InvalidCqException(cqCell.toString(), "The Cq value " + cqCell + " in row " + (rowIndex + 1) //$NON-NLS-1$ //$NON-NLS-2$
                    + " is not positive.", null); //$NON-NLS-1$
            }
        }
        // Without an Excluded column the well stays included.
        if (mapping.exists(column(color, KnownProperties.Excluded))) {
            record.excluded = properties.getExcludedParser().parse(
                mapping.getStringValue(column(color, KnownProperties.Excluded), row));
        }

        // Blank names become null, which later means the well has no sample or target.
        record.sampleName = emptyToNull(properties.getSampleNameParser().parse(
            mapping.getStringValue(column(color, KnownProperties.Sample), row)));
        record.targetName = emptyToNull(properties.getTargetNameParser().parse(
            mapping.getStringValue(column(color, KnownProperties.Target), row)));
        // The well information column is used only when the caller gave a type for it. Its
        // non-blank parts override the separate name columns, and the sample part goes through the
        // sample name parser again.
        if (wellInformationType != null && mapping.exists(column(color, KnownProperties.WellInformation))) {
            WellInformation information = properties.getWellInformationParser().parse(
                mapping.getStringValue(column(color, KnownProperties.WellInformation), row), wellInformationType,
                wellInformationDelimiter);
            if (!isEmpty(information.getSampleName())) {
                record.sampleName = properties.getSampleNameParser().parse(information.getSampleName());
            }
            if (!isEmpty(information.getTargetName())) {
                record.targetName = information.getTargetName();
            }
        }
        // Both kinds are checked with the same length and format rules; a failure raises the
        // exception that matches the kind.
        checkName("sample", record.sampleName); //$NON-NLS-1$
        checkName("target", record.targetName); //$NON-NLS-1$

        // A blank type cell gives no type to the mapping.
        record.sampleType = properties.getSampleTypeMapping().map(
            emptyToNull(mapping.getStringValue(column(color, KnownProperties.SampleType), row)));
        // A blank type cell reaches the target type mapping as null, just as for the sample type.
        record.targetType = properties.getTargetTypeMapping().map(
            emptyToNull(mapping.getStringValue(column(color, KnownProperties.TargetType), row)));

        // Only a standard has a quantity; other samples may show a computed one.
        String quantity = mapping.getStringValue(column(color, KnownProperties.Quantity), row);
        // A quantity that is not a number is an error only for a standard; for any other type the
        // cell is ignored.
        if (record.sampleType == SampleType.STANDARD && !isEmpty(quantity)) {
            try {
                record.quantity = mapping.getCell(column(color, KnownProperties.Quantity), row).toDouble();
            } catch (NumberFormatException e) {
                throw new InvalidQuantityException(quantity, "The quantity " + quantity + " in row " + (rowIndex + 1) //$NON-NLS-1$ //$NON-NLS-2$
                    + " is not a number.", e); //$NON-NLS-1$
            }
        }
        return record;
    }

    private Column column(int color, KnownProperties property) {
        Column column = getProperties().getKnownProperties(color).get(property);
        // A property the format lacks for this color gives Column.MISSING instead of null, so
        // callers can pass it straight to the mapping.
        return column == null ? Column.MISSING : column;
    }

    private void checkName(String kind, String name) throws ImportException {
        // A null name is allowed and means the well has no sample or target.
        if (name == null) {
            return;
        }
        String message = null;
        if (!Validations.checkTargetNameLength(name)) {
            message = MessageFormat.format(INVALID_NAME_LENGTH, kind, name);
        } else if (!Validations.checkTargetNameFormat(name)) {
            message = MessageFormat.format(INVALID_NAME_FORMAT, kind, name);
        }
        if (message != null) {
            if ("sample".equals(kind)) { //$NON-NLS-1$
                throw new InvalidSampleNameException(name, message, null);
            }
            throw new InvalidTargetNameException(name, message, null);
        }
    }

    private void checkRunName(String name, Experiment experiment) throws InvalidRunNameException {
        String message = null;
        // A run name is refused when it is longer than 256 characters, starts or ends with a
        // space, or matches an existing run ignoring case ("Run" blocks "run").
        if (name.length() > 256) {
            message = MessageFormat.format(INVALID_NAME_LENGTH, "run", name); //$NON-NLS-1$
        } else if (name.startsWith(" ") || name.endsWith(" ")) { //$NON-NLS-1$ //$NON-NLS-2$
            message = MessageFormat.format(INVALID_NAME_FORMAT, "run", name); //$NON-NLS-1$
        } else if (ModifyUtil.findRunIgnoreCase(name, experiment) != null) {
            message = MessageFormat.format(NAME_NOT_UNIQUE, "run", name); //$NON-NLS-1$
        }
        if (message != null) {
            throw new InvalidRunNameException(name, message);
        }
    }

    // ---------------- plate layout

    /**
     * Chooses the smallest plate or rotor that holds all wells of a run, and writes each position
     * the way the program's well position mappings do.
     */
    private Layout layout(String runName, List<WellRecord> records) throws ImportException {
        TabularProperties properties = getProperties();
        List<long[]> cells = Lists.newArrayList();
        boolean allNumbers = true;
        boolean fluidigm = false;
        for (WellRecord record : records) {
            // Spaces around the position are ignored; an unreadable position is reported with its
            // 1-based row.
            long[] cell = parsePosition(record.position.trim());
            if (cell == null) {
                throw new InvalidWellPositionException(record.position, "The well position " + record.position //$NON-NLS-1$
                    + " in row " + (record.rowIndex + 1) + " is not valid.", null); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // True only when every position is a plain well number.
            allNumbers &= cell.length == 1;
            // A single BioMark-style position switches the whole run to the chip sizes.
            fluidigm |= FLUIDIGM.matcher(record.position.trim()).matches();
            cells.add(cell);
        }

        Layout layout = new Layout();
        // Plain numbers go on a rotor only when the format is not rectangular, not high-throughput
        // and has no fixed row count; otherwise numbers are placed row by row on a plate.
        if (allNumbers && !properties.isRectangular() && !isHighThroughput() && properties.getNumberOfRows() == null) {
            for (int size : ROTORS) {
                // With a width of Long.MAX_VALUE, fits puts every number in row 0 with the number
                // as its column, so the smallest rotor whose size covers the highest number is
                // chosen.
                if (fits(new RotorFormat(size), cells, Long.MAX_VALUE)) {
                    layout.columns = 1;
                    layout.rows = size;
                    for (long[] cell : cells) {
                        // Rotor positions are written 1-based: index 0 becomes "1".
                        layout.positions.add(String.valueOf(cell[0] + 1));
                    }
                    return checkUnique(runName, records, layout);
                }
            }
        } else {
            long[][] plates = fluidigm ? FLUIDIGM_PLATES : isHighThroughput() ? HIGH_THROUGHPUT_PLATES : PLATES;
            // Fixed dimensions in the format replace the list, so only that one plate is tried.
            if (properties.getNumberOfRows() != null && properties.getNumberOfColumns() != null) {
                plates = new long[][] { { properties.getNumberOfColumns(), properties.getNumberOfRows() } };
            }
            for (long[] plate : plates) {
                if (fits(new RectangularFormat(plate[0], plate[1]), cells, plate[0])) {
                    layout.columns = plate[0];
                    layout.rows = plate[1];
                    RectangleMapping mapping = new RectangleMapping(layout.rows, layout.columns);
                    for (long[] cell : cells) {
                        // Turns {row, column} into a row-major index: "B02" is {1, 1}, which gives
                        // 13 on a 12-column plate.
                        long linear = cell.length == 1 ? cell[0] : cell[0] * layout.columns + cell[1];
                        layout.positions.add(mapping.getStringPosition((int) linear));
                    }
                    return checkUnique(runName, records, layout);
                }
            }
        }
        // Reached when no rotor or plate in the list fits; the first position of the run is named.
        throw new InvalidRangeException(records.get(0).position, null, null, null, null,
            "The well positions of run " + runName + " do not fit a plate of this format.", null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private boolean isHighThroughput() {
        return inputFormat.isHighThroughput() || getProperties().useHighThroughputRunDimensionsComputation();
    }

    /**
     * @param cells Per well {linear index} (0-based) or {row, column}.
     * @param columns The width used to place a linear index; a rotor has a single row.
     */
    private static boolean fits(RunDataFormat format, List<long[]> cells, long columns) {
        for (long[] cell : cells) {
            // A linear index is split by the width: 13 on 12 columns gives row 1, column 1.
            long row = cell.length == 1 ? cell[0] / columns : cell[0];
            long column = cell.length == 1 ? cell[0] % columns : cell[1];
            if (!format.canFit(column, row)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts a well number (1-based), "B02" (rows A to Z, then AA...), "Ab03" (1536 plates),
     * "A1a1" (OpenArray) or "S01-A02" (BioMark).
     *
     * @return {linear index} or {row, column}, 0-based; null for anything else.
     */
    private static long[] parsePosition(String position) {
        Matcher m;
        if ((m = NUMBER.matcher(position)).matches()) {
            // "12" gives the index 11; "0" gives null, because well numbers start at 1.
            return Long.parseLong(m.group(1)) > 0 ? new long[] { Long.parseLong(m.group(1)) - 1 } : null;
        } else if ((m = FLUIDIGM.matcher(position)).matches()) {
            // The sample number is the row and the assay number the column: "S01-A02" gives {0,
            // 1}.
            return cell(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
        } else if ((m = SUBROW.matcher(position)).matches()) {
            // Each row letter holds four sub-rows a to d: "Ab03" gives row 2, so {1, 2}, and
            // "Bc05" gives row 7, so {6, 4}.
            return cell(4 * (m.group(1).charAt(0) - 'A') + m.group(2).charAt(0) - 'a' + 1, Long.parseLong(m.group(3)));
        } else if ((m = OPEN_ARRAY.matcher(position)).matches()) {
            // Each numbered group adds 8 rows and each letter A to D adds 8 columns: "A1a2" gives
            // {0, 1} and "B2c3" gives {10, 10}.
            return cell((Long.parseLong(m.group(2)) - 1) * 8 + m.group(3).charAt(0) - 'a' + 1,
                (m.group(1).charAt(0) - 'A') * 8 + Long.parseLong(m.group(4)));
        } else if ((m = ROW_COLUMN.matcher(position)).matches()) {
            long row = 0;
            // Letters count in base 26 from 1, with lower case accepted: "A" is 1, "Z" is 26, "AA"
            // is 27, so "B02" gives {1, 1}.
            for (char letter : m.group(1).toUpperCase().toCharArray()) {
                row = row * 26 + letter - 'A' + 1;
            }
            return cell(row, Long.parseLong(m.group(2)));
        }
        return null;
    }

    private static long[] cell(long row, long column) {
        // Converts 1-based values to 0-based; a zero row or column makes the position invalid.
        return row > 0 && column > 0 ? new long[] { row - 1, column - 1 } : null;
    }

    private static Layout checkUnique(String runName, List<WellRecord> records, Layout layout)
        throws InvalidWellPositionException {
        Set<String> positions = Sets.newHashSet();
        for (int i = 0; i < records.size(); i++) {
            // Different spellings can land on the same well, such as "B2" and "B02", so the check
            // is made on the computed positions.
            if (!positions.add(layout.positions.get(i))) {
                throw new InvalidWellPositionException(records.get(i).position, "The well position " //$NON-NLS-1$
                    + records.get(i).position + " occurs more than once in run " + runName + ".", null); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return layout;
    }

    // ---------------- writing

    private Sample findOrCreateSample(WellRecord record, Experiment experiment) throws IllegalEditException {
        if (record.sampleName == null) {
            return null;
        }
        // A sample that already exists keeps its type, even when this record gives another one.
        Sample sample = ModifyUtil.findSampleIgnoreCase(record.sampleName, experiment);
        if (sample == null) {
            sample = ModifyUtil.createSample(record.sampleName, record.sampleType);
            ModifyUtil.addSamples(experiment, sample);
        }
        // The first quantity read wins; a standard that already has a quantity keeps it.
        if (sample.sampleType.get() == SampleType.STANDARD && record.quantity != null && sample.quantity.get() == null) {
            ModifyUtil.changeQuantity(record.quantity, sample);
        }
        // A property name is registered on the experiment once; a later record for the same sample
        // overwrites its value.
        for (Map.Entry<String, String> property : record.sampleProperties.entrySet()) {
            if (!experiment.allSamplePropertyNames.get().contains(property.getKey())) {
                ModifyUtil.addSampleProperty(experiment, property.getKey());
            }
            ModifyUtil.setSampleProperty(sample, property.getKey(), property.getValue());
        }
        return sample;
    }

    private Target findOrCreateTarget(WellRecord record, Experiment experiment) throws IllegalEditException {
        if (record.targetName == null) {
            return null;
        }
        Target target = ModifyUtil.findTargetIgnoreCase(record.targetName, experiment);
        // Type and list are set only when the target is created; a target that already exists
        // keeps both.
        if (target == null) {
            target = ModifyUtil.createTarget(record.targetName);
            ModifyUtil.changeTargetType(record.targetType, target);
            if (record.targetType == TargetType.REFERENCE_TARGET) {
                ModifyUtil.addReferenceTargets(experiment, target);
            } else {
                ModifyUtil.addTargetsOfInterest(experiment, target);
            }
        }
        return target;
    }

    private void applyParams(Map<Param, String> params, Experiment experiment) throws IllegalEditException {
        for (Map.Entry<Param, String> param : params.entrySet()) {
            // A reference target named in the header changes the type of an existing target; a
            // name that was not imported is only logged.
            if (param.getKey() == Param.REFERENCE_TARGET) {
                Target target = ModifyUtil.findTargetIgnoreCase(param.getValue(), experiment);
                if (target != null) {
                    ModifyUtil.changeTargetType(TargetType.REFERENCE_TARGET, target);
                } else {
                    addLog("Reference target " + param.getValue() + " is not in the run."); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else if (param.getKey() == Param.CNRQ_SCALING_SAMPLE) {
                Sample sample = ModifyUtil.findSampleIgnoreCase(param.getValue(), experiment);
                if (sample != null) {
                    ModifyUtil.changeCnrqScalingSample(experiment, sample);
                } else {
                    addLog("Reference sample " + param.getValue() + " is not in the run."); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
    }

    private static boolean isEmpty(String value) {
        // A string of only whitespace counts as empty.
        return value == null || value.trim().isEmpty();
    }

    private static String emptyToNull(String value) {
        // A value that is not blank is returned as it is, untrimmed.
        return isEmpty(value) ? null : value;
    }
}
