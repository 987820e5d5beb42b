/*
 * Writes a multi-group unpaired mean-comparison statistics result as a 14-column table. Entries
 * come from MeanComparisonEntriesCalculator. Each entry gives one summary row with target, p, r2
 * and property, followed by one detail row per property value with comparison, ratio, confidence
 * bounds, significance, value, mean, value confidence bounds and datapoint count. HEADER_LABELS,
 * COLUMN_TYPES and DECIMAL_FORMATS are read by position, so they must keep the same length and
 * order.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy.statistics;

import be.altara.biogazelle.qbaseplus.exportstrategy.AbstractExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportColumnType;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonMultiGroupUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

public class StatisticsResultMeanComparisonMultiGroupUnpairedExportStrategy {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final String[] HEADER_LABELS = {
        "target",
        "p",
        "r2",
        "property",
        "comparison",
        "ratio",
        "95% ci low",
        "95% ci high",
        "significant",
        "value",
        "mean",
        "95% value ci low",
        "95% value ci high",
        "datapoints"
    };

    /**
     * Cell type per column, aligned by index with HEADER_LABELS: "significant" and "value" are
     * written as strings, and "datapoints" as an integer.
     */
    private static final ExportColumnType[] COLUMN_TYPES = {
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.STRING,
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.STRING,
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.INTEGER
    };

    /**
     * Number format per column: p uses scientific notation and the other double columns the normal
     * format. null marks the string and integer columns, which get no decimal format.
     */
    private static final QBasePlusDecimalFormat[] DECIMAL_FORMATS = {
        null, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null, null,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null, null,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null
    };

    public static void exportContents(StatisticsResult result, Exporter exporter) {
        exporter.writeRowArray(HEADER_LABELS);

        List<MeanComparisonMultiGroupUnpairedCalculator.MeanComparisonMultiGroupUnpairedEntry> entries = MeanComparisonEntriesCalculator.calculateMeanComparisonMultiGroupUnpairedEntries(result);

        for (MeanComparisonMultiGroupUnpairedCalculator.MeanComparisonMultiGroupUnpairedEntry entry : entries) {
            // A new array is made for each entry and then reused for that entry's detail rows, so
            // each write below assigns all 14 slots and no value carries over from the previous
            // row.
            Object[] row = new Object[COLUMN_TYPES.length];
            row[0] = entry.target.name.get();
            row[1] = entry.p;
            row[2] = entry.r2;
            row[3] = entry.property;
            // The detail columns stay empty on the summary row.
            row[4] = null;
            row[5] = null;
            row[6] = null;
            row[7] = null;
            row[8] = null;
            row[9] = null;
            row[10] = null;
            row[11] = null;
            row[12] = null;
            row[13] = null;
            exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);

            // For example, an entry with three property values yields four rows: the summary row,
            // then three detail rows whose first four columns are empty.
            for (MeanComparisonMultiGroupUnpairedCalculator.MultiGroupUnpairedPropertyValueEntry propertyValueEntry : entry.propertyValueEntries) {
                row[0] = null;
                row[1] = null;
                row[2] = null;
                row[3] = null;
                row[4] = propertyValueEntry.comparison;
                row[5] = propertyValueEntry.ratio;
                row[6] = propertyValueEntry.ciLow;
                row[7] = propertyValueEntry.ciHigh;
                row[8] = propertyValueEntry.significant;
                row[9] = propertyValueEntry.value;
                row[10] = propertyValueEntry.mean;
                row[11] = propertyValueEntry.meanCiLow;
                row[12] = propertyValueEntry.meanCiHigh;
                row[13] = propertyValueEntry.datapoints;
                exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);
            }
        }
    }
}
