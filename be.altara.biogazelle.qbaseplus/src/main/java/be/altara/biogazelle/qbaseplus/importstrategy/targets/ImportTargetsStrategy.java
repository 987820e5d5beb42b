/*
 * Reads a target table and applies it to an experiment, following the same two passes as the
 * sample import. importStream first collects every named row and throws on the first name that
 * fails validation, so a bad file changes nothing. It then maps each row's type through
 * StandardTargetTypeMapping and updates or creates the target. New targets go into the reference
 * or target-of-interest set according to their type.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.targets;

import be.altara.biogazelle.qbaseplus.importstrategy.AbstractImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDataBlockException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidTargetNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnknownTargetTypeException;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.StandardTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.ColumnMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.Validations;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Imports a target list: a header row, then a row per target with the columns that the target
 * export writes (name, type as TOI or REF). A target is found by name, ignoring case, and takes the
 * type of the file, or it is created (a target of interest when no type is given). An unknown type
 * is reported in the logs.
 */
public class ImportTargetsStrategy extends AbstractImportStrategy {

    /**
     * The name is the lookup key and the only column a row needs to be kept.
     */
    private static final Column NAME = new Column("name", "target", true); //$NON-NLS-1$ //$NON-NLS-2$
    private static final Column TYPE = new Column("type", false); //$NON-NLS-1$

    /**
     * Only name and type are real columns. The remaining slots are Column.MISSING and custom
     * properties are off, with the header at row 0 and data right after it.
     */
    private static final class TargetListProperties extends TabularProperties {

        TargetListProperties() {
            super(NAME, TYPE, Column.MISSING, Column.MISSING, Column.MISSING, Column.MISSING, Column.MISSING,
                Column.MISSING, Column.MISSING, Column.MISSING, Column.MISSING, Column.MISSING, Column.MISSING,
                Column.MISSING, NO_CUSTOM_PROPERTIES);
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

    public ImportTargetsStrategy(StreamImportStrategy streamImportStrategy) {
        super(streamImportStrategy, new TargetListProperties());
    }

    public void importStream(InputStream inputStream, Experiment experiment) throws InvalidHeaderException,
        InvalidColumnException, InvalidDataBlockException, InvalidTargetNameException, IllegalEditException,
        IOException {
        // A null header, or one that is not effective, is rejected before columns are identified.
        StreamImportStrategy.ImmutableRow header = getStreamImportStrategy().openInputStream(inputStream);
        if (header == null || !header.isEffective()) {
            throw new InvalidHeaderException("The file has no header row.", null); //$NON-NLS-1$
        }
        ColumnMapping mapping = identifyColumns(header);

        // Check all names before the experiment is changed.
        List<StreamImportStrategy.ImmutableRow> rows = Lists.newArrayList();
        // First pass: no target is touched here, so a name rejected in this loop leaves the
        // experiment as it was.
        for (StreamImportStrategy.ImmutableRow row = header.next(); row != null; row = row.next()) {
            String name = row.isEffective() ? mapping.getStringValue(NAME, row) : null;
            if (name == null || name.isEmpty()) {
                continue;
            }
            if (!Validations.checkTargetNameLength(name)) {
                throw new InvalidTargetNameException(name, MessageFormat.format(INVALID_NAME_LENGTH, "target", name), null); //$NON-NLS-1$
            }
            if (!Validations.checkTargetNameFormat(name)) {
                throw new InvalidTargetNameException(name, MessageFormat.format(INVALID_NAME_FORMAT, "target", name), null); //$NON-NLS-1$
            }
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new InvalidDataBlockException("The file contains no targets.", null); //$NON-NLS-1$
        }

        // Second pass: every row here already passed both name checks.
        for (StreamImportStrategy.ImmutableRow row : rows) {
            String name = mapping.getStringValue(NAME, row);
            String typeString = mapping.getStringValue(TYPE, row);
            TargetType targetType = null;
            // An empty type cell and an unmappable type both leave targetType null. Only the
            // unmappable one is logged.
            if (typeString != null && !typeString.isEmpty()) {
                try {
                    targetType = StandardTargetTypeMapping.instance.map(typeString);
                } catch (UnknownTargetTypeException e) {
                    addLog("Target " + name + ": unknown type " + typeString); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // Case-insensitive: an existing target whose name differs only in case is updated
            // instead of duplicated.
            Target target = ModifyUtil.findTargetIgnoreCase(name, experiment);
            if (target == null) {
                // The type is set before the target is added, so it lands in the set matching its
                // type. Only REFERENCE_TARGET goes to the reference targets; any other type,
                // including the target-of-interest default, goes to targets of interest.
                target = ModifyUtil.createTarget(name);
                ModifyUtil.changeTargetType(targetType == null ? TargetType.TARGET_OF_INTEREST : targetType, target);
                if (targetType == TargetType.REFERENCE_TARGET) {
                    ModifyUtil.addReferenceTargets(experiment, target);
                } else {
                    ModifyUtil.addTargetsOfInterest(experiment, target);
                }
            } else if (targetType != null) {
                ModifyUtil.changeTargetType(targetType, target);
            }
        }
    }
}
