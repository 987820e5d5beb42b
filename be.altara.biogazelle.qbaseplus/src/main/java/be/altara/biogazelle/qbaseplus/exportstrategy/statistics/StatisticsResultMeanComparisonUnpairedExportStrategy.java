/*
 * Writes an unpaired mean-comparison statistics result as a 12-column table. For each entry from
 * MeanComparisonEntriesCalculator it writes a summary row with target, p, property, comparison,
 * ratio and confidence bounds. One row per property value follows, with value, mean, confidence
 * bounds and datapoint count. The two kinds of row use separate column ranges, 0 to 6 and 7 to 11,
 * so each group reads as a header followed by its values. The three static arrays are matched by
 * index and must keep the same length.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy.statistics;

import be.altara.biogazelle.qbaseplus.exportstrategy.AbstractExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportColumnType;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonUnpairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

public class StatisticsResultMeanComparisonUnpairedExportStrategy {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final String[] HEADER_LABELS = {
        "target",
        "p",
        "property",
        "comparison",
        "ratio",
        "95% ci low",
        "95% ci high",
        "value",
        "mean",
        "95% value ci low",
        "95% value ci high",
        "datapoints"
    };

    /**
     * Cell type per column: "value" at index 7 is a string, mean and its bounds are doubles, and
     * datapoints is an integer.
     */
    private static final ExportColumnType[] COLUMN_TYPES = {
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.STRING,
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.INTEGER
    };

    /**
     * Scientific notation is used for p only and the normal format for ratio, mean and their
     * bounds. null goes on the columns that are not doubles.
     */
    private static final QBasePlusDecimalFormat[] DECIMAL_FORMATS = {
        null, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC,
        null, null,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null
    };

    public static void exportContents(StatisticsResult result, Exporter exporter) {
        exporter.writeRowArray(HEADER_LABELS);

        List<MeanComparisonUnpairedCalculator.MeanComparisonUnpairedEntry> entries = MeanComparisonEntriesCalculator.calculateMeanComparisonUnpairedEntries(result);

        for (MeanComparisonUnpairedCalculator.MeanComparisonUnpairedEntry entry : entries) {
            // The array is made once per entry and overwritten for every detail row, so every slot
            // is reassigned before each write.
            Object[] row = new Object[COLUMN_TYPES.length];
            row[0] = entry.target.name.get();
            row[1] = entry.p;
            row[2] = entry.property;
            row[3] = entry.comparison;
            row[4] = entry.ratio;
            row[5] = entry.ciLow;
            row[6] = entry.ciHigh;
            // Columns 7 to 11 belong to the detail rows and are empty here.
            row[7] = null;
            row[8] = null;
            row[9] = null;
            row[10] = null;
            row[11] = null;
            exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);

            // For example, two property values give three rows for the entry. On the detail rows,
            // columns 0 to 6 are cleared so the summary values are not repeated.
            for (MeanComparisonUnpairedCalculator.UnpairedPropertyValueEntry propertyValueEntry : entry.propertyValueEntries) {
                row[0] = null;
                row[1] = null;
                row[2] = null;
                row[3] = null;
                row[4] = null;
                row[5] = null;
                row[6] = null;
                row[7] = propertyValueEntry.value;
                row[8] = propertyValueEntry.mean;
                row[9] = propertyValueEntry.ciLow;
                row[10] = propertyValueEntry.ciHigh;
                row[11] = propertyValueEntry.datapoints;
                exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);
            }
        }
    }
}
