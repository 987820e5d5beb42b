/*
 * Reads a sample table from a stream and applies it to an experiment in two passes. importStream
 * opens the stream through the StreamImportStrategy, maps the header with identifyColumns, then
 * collects every row that has a name. Any name that fails the length or format check throws before
 * the experiment is touched. Only then does importSample run once per collected row, using
 * selected and number to decide cell by cell whether a value is present and usable. The
 * sampleProperties filter given at construction limits what is written, and a bad single value
 * goes to addLog while the import continues.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.samples;

import be.altara.biogazelle.qbaseplus.importstrategy.AbstractImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDataBlockException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidSampleNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownSampleTypeException;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.QBaseSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.ColumnMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.Validations;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Imports a sample list: a header row, then a row per sample, with the columns that the sample
 * export writes (name, type, description, quantity, normalization factor, positive control
 * quantity); every other column is a custom sample property. Only the selected properties are
 * taken. A sample is found by name, ignoring case, or created. A value that cannot be used is
 * reported in the logs and the rest is imported.
 */
public class ImportSamplesStrategy extends AbstractImportStrategy {

    /**
     * The name cell is the key of each row: rows without it are skipped and it is what
     * findSampleIgnoreCase looks up. Unlike the other five columns, it is built with a second
     * header text and true.
     */
    private static final Column NAME = new Column("name", "sample", true); //$NON-NLS-1$ //$NON-NLS-2$
    private static final Column TYPE = new Column("type", false); //$NON-NLS-1$
    private static final Column DESCRIPTION = new Column("description", false); //$NON-NLS-1$
    private static final Column QUANTITY = new Column("quantity", false); //$NON-NLS-1$
    private static final Column NORMALIZATION_FACTOR = new Column("normalization factor", false); //$NON-NLS-1$
    private static final Column POSITIVE_CONTROL_QUANTITY = new Column("positive control quantity", false); //$NON-NLS-1$

    /**
     * Header at row 0 and no rows before the data, so the file's first row is the header and the
     * data starts on the next row.
     */
    private static final class SampleListProperties extends TabularProperties {

        SampleListProperties() {
            super(NAME, TYPE, DESCRIPTION, QUANTITY, NORMALIZATION_FACTOR, POSITIVE_CONTROL_QUANTITY);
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

    /**
     * Stored as given and consulted on every cell by selected and by the CUSTOM check. A property
     * missing from it is never written, even when its column is in the file.
     */
    private final Collection<SampleProperty> sampleProperties;

    public ImportSamplesStrategy(StreamImportStrategy streamImportStrategy, Collection<SampleProperty> sampleProperties) {
        super(streamImportStrategy, new SampleListProperties());
        this.sampleProperties = sampleProperties;
    }

    public void importStream(InputStream inputStream, Experiment experiment) throws InvalidHeaderException,
        InvalidColumnException, InvalidDataBlockException, InvalidSampleNameException, IllegalEditException,
        IOException {
        // A null header, or one that is not effective, is rejected before any column is
        // identified.
        StreamImportStrategy.ImmutableRow header = getStreamImportStrategy().openInputStream(inputStream);
        if (header == null || !header.isEffective()) {
            throw new InvalidHeaderException("The file has no header row.", null); //$NON-NLS-1$
        }
        ColumnMapping mapping = identifyColumns(header);

        // Check all names before the experiment is changed.
        List<StreamImportStrategy.ImmutableRow> rows = Lists.newArrayList();
        // Rows are walked as a chain from the header through next() until it returns null.
        for (StreamImportStrategy.ImmutableRow row = header.next(); row != null; row = row.next()) {
            // A row that is not effective is treated like one with an empty name cell and skipped.
            String name = row.isEffective() ? mapping.getStringValue(NAME, row) : null;
            if (name == null || name.isEmpty()) {
                continue;
            }
            // The first bad name aborts the whole import. For rows A, X, C where X fails, the
            // exception comes while scanning X, and not even A has been imported.
            if (!Validations.checkSampleNameLength(name)) {
                throw new InvalidSampleNameException(name, MessageFormat.format(INVALID_NAME_LENGTH, "sample", name), null); //$NON-NLS-1$
            }
            if (!Validations.checkSampleNameFormat(name)) {
                throw new InvalidSampleNameException(name, MessageFormat.format(INVALID_NAME_FORMAT, "sample", name), null); //$NON-NLS-1$
            }
            rows.add(row);
        }
        // Reached for a file with only a header, or whose rows all have empty names.
        if (rows.isEmpty()) {
            throw new InvalidDataBlockException("The file contains no samples.", null); //$NON-NLS-1$
        }

        // Second pass: cells are read again through the same mapping from the kept row objects.
        for (StreamImportStrategy.ImmutableRow row : rows) {
            importSample(row, mapping, experiment);
        }
    }

    /**
     * The type is resolved before the lookup so that a new sample can be created with it. The
     * fields are then written one by one.
     */
    private void importSample(StreamImportStrategy.ImmutableRow row, ColumnMapping mapping, Experiment experiment)
        throws IllegalEditException {
        String name = mapping.getStringValue(NAME, row);
        SampleType sampleType = null;
        if (selected(SampleProperty.TYPE, TYPE, mapping, row)) {
            try {
                sampleType = QBaseSampleTypeMapping.instance.map(mapping.getStringValue(TYPE, row));
            } catch (UnknownSampleTypeException e) {
                addLog("Sample " + name + ": unknown type " + e.getSampleTypeString()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // Case-insensitive match: a row named "Liver" updates an existing "liver", and the
        // existing name is kept.
        Sample sample = ModifyUtil.findSampleIgnoreCase(name, experiment);
        if (sample == null) {
            // UNKNOWN is used when the type is not selected, its cell is empty, or it could not be
            // mapped.
            sample = ModifyUtil.createSample(name, sampleType == null ? SampleType.UNKNOWN : sampleType);
            ModifyUtil.addSamples(experiment, sample);
        } else if (sampleType != null) {
            try {
                ModifyUtil.changeSampleType(sampleType, sample);
            } catch (IllegalEditException e) {
                addLog("Sample " + name + ": the type cannot be changed to " + sampleType.getDescription()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // An empty description cell leaves the current description unchanged, because selected
        // returns false for it.
        if (selected(SampleProperty.DESCRIPTION, DESCRIPTION, mapping, row)) {
            ModifyUtil.changeDescription(sample, mapping.getStringValue(DESCRIPTION, row));
        }
        // number returns null for unselected, empty or non-numeric cells, so nothing is written
        // then.
        Double quantity = number(SampleProperty.QUANTITY, QUANTITY, "quantity", mapping, row); //$NON-NLS-1$
        if (quantity != null) {
            try {
                ModifyUtil.changeQuantity(quantity, sample);
            } catch (IllegalEditException e) {
                addLog("Sample " + name + ": only a standard with a positive quantity has a quantity"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        Double normalizationFactor = number(SampleProperty.NORMALIZATION_FACTOR, NORMALIZATION_FACTOR,
            "normalization factor", mapping, row); //$NON-NLS-1$
        if (normalizationFactor != null) {
            ModifyUtil.changeCustomNormalizationFactor(sample, normalizationFactor);
        }
        Double positiveControlQuantity = number(SampleProperty.POSITIVE_CONTROL_QUANTITY, POSITIVE_CONTROL_QUANTITY,
            "positive control quantity", mapping, row); //$NON-NLS-1$
        if (positiveControlQuantity != null) {
            ModifyUtil.changeQuantityPositiveControl(sample, positiveControlQuantity);
        }
        // Each property column's header text is used as the property name. An empty cell neither
        // registers the property nor clears a value the sample already has.
        if (sampleProperties.contains(SampleProperty.CUSTOM)) {
            for (Column column : mapping.getPropertyColumns()) {
                String property = mapping.getHeaderName(column);
                String value = mapping.getStringValue(column, row);
                if (value != null && !value.isEmpty()) {
                    // The property is registered in the experiment only the first time a non-empty
                    // value for it appears.
                    if (!experiment.allSamplePropertyNames.get().contains(property)) {
                        ModifyUtil.addSampleProperty(experiment, property);
                    }
                    ModifyUtil.setSampleProperty(sample, property, value);
                }
            }
        }
    }

    /**
     * @return Whether the property is selected and the row has a value for it.
     */
    private boolean selected(SampleProperty property, Column column, ColumnMapping mapping,
            StreamImportStrategy.ImmutableRow row) {
        // The cell is read even when the property is not selected. Null and empty both count as no
        // value.
        String value = mapping.getStringValue(column, row);
        return sampleProperties.contains(property) && value != null && !value.isEmpty();
    }

    private Double number(SampleProperty property, Column column, String label, ColumnMapping mapping,
            StreamImportStrategy.ImmutableRow row) {
        if (!selected(property, column, mapping, row)) {
            return null;
        }
        try {
            return mapping.getCell(column, row).toDouble();
        } catch (NumberFormatException e) {
            addLog("Sample " + mapping.getStringValue(NAME, row) + ": the " + label + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + mapping.getStringValue(column, row) + " is not a number"); //$NON-NLS-1$
            return null;
        }
    }
}
