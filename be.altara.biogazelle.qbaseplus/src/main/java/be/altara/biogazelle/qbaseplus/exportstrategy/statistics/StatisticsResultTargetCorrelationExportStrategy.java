/*
 * Writes a target correlation statistics result as a four-column table. Each entry from
 * CorrelationEntriesCalculator gets one row naming its target pair, with r and p. The header, cell
 * types and decimal formats are aligned by column index.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy.statistics;

import be.altara.biogazelle.qbaseplus.exportstrategy.AbstractExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportColumnType;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.CorrelationEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

public class StatisticsResultTargetCorrelationExportStrategy {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final String[] HEADER_LABELS = {
        "target x",
        "target y",
        "r",
        "p"
    };

    private static final ExportColumnType[] COLUMN_TYPES = {
        ExportColumnType.STRING,
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE
    };

    /**
     * Here p is the last column, so the scientific format sits at index 3 and the normal format
     * for r at index 2. Reordering the columns means reordering all three arrays together.
     */
    private static final QBasePlusDecimalFormat[] DECIMAL_FORMATS = {
        null, null,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC
    };

    public static void exportContents(StatisticsResult result, Exporter exporter) {
        exporter.writeRowArray(HEADER_LABELS);

        List<CorrelationEntriesCalculator.TargetCorrelationEntry> entries = CorrelationEntriesCalculator.calculateTargetCorrelationEntries(result);

        for (CorrelationEntriesCalculator.TargetCorrelationEntry entry : entries) {
            // Each pair gets its own row, in the order of the calculator's list.
            Object[] row = new Object[COLUMN_TYPES.length];
            row[0] = entry.targetX.name.get();
            row[1] = entry.targetY.name.get();
            row[2] = entry.r;
            row[3] = entry.p;
            exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);
        }
    }
}
