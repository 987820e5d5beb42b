/*
 * Writes a paired mean-comparison statistics result as one flat table. It writes a header row,
 * then one row for each entry from MeanComparisonEntriesCalculator with the target name, p,
 * property, comparison, ratio, confidence bounds and pair count. There are no nested detail rows.
 * The three static arrays are matched by column index, so all must keep 8 elements in the same
 * order.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy.statistics;

import be.altara.biogazelle.qbaseplus.exportstrategy.AbstractExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportColumnType;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.MeanComparisonPairedCalculator;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

public class StatisticsResultMeanComparisonPairedExportStrategy {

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
        "pairs"
    };

    private static final ExportColumnType[] COLUMN_TYPES = {
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.STRING,
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.INTEGER
    };

    /**
     * p is formatted in scientific notation, and ratio and its bounds in the normal format. null
     * leaves the string columns and the integer pairs column without a decimal format.
     */
    private static final QBasePlusDecimalFormat[] DECIMAL_FORMATS = {
        null, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC,
        null, null,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null
    };

    public static void exportContents(StatisticsResult result, Exporter exporter) {
        exporter.writeRowArray(HEADER_LABELS);

        List<MeanComparisonPairedCalculator.MeanComparisonPairedEntry> entries = MeanComparisonEntriesCalculator.calculateMeanComparisonPairedEntries(result);

        for (MeanComparisonPairedCalculator.MeanComparisonPairedEntry entry : entries) {
            // Each entry fills all 8 slots of a new array, so no value carries over between rows.
            Object[] row = new Object[COLUMN_TYPES.length];
            row[0] = entry.target.name.get();
            row[1] = entry.p;
            row[2] = entry.property;
            row[3] = entry.comparison;
            row[4] = entry.ratio;
            row[5] = entry.ciLow;
            row[6] = entry.ciHigh;
            row[7] = entry.pairs;
            exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);
        }
    }
}
