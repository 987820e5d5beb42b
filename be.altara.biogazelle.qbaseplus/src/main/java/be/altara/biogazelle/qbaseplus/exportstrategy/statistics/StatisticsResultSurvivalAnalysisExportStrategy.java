/*
 * Writes a survival analysis statistics result as a flat table with one row per entry: target
 * name, p, hr, its confidence bounds and the datapoint count. Entries come from
 * SurvivalAnalysisEntriesCalculator.calculateCoxProportionalHazardsEntries. The header, column
 * types and decimal formats are matched by index, so all three must keep 6 elements in the same
 * order.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy.statistics;

import be.altara.biogazelle.qbaseplus.exportstrategy.AbstractExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportColumnType;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.calculate.statistics.SurvivalAnalysisEntriesCalculator;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

public class StatisticsResultSurvivalAnalysisExportStrategy {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final String[] HEADER_LABELS = {
        "target",
        "p",
        "hr",
        "95% ci low",
        "95% ci high",
        "datapoints"
    };

    private static final ExportColumnType[] COLUMN_TYPES = {
        ExportColumnType.STRING,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.DOUBLE,
        ExportColumnType.INTEGER
    };

    /**
     * p uses scientific notation, and hr and its confidence bounds use the normal format. The
     * string target column and the integer datapoints column take no format.
     */
    private static final QBasePlusDecimalFormat[] DECIMAL_FORMATS = {
        null, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC,
        AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL,
        null
    };

    public static void exportContents(StatisticsResult result, Exporter exporter) {
        exporter.writeRowArray(HEADER_LABELS);

        List<SurvivalAnalysisEntriesCalculator.SurvivalAnalysisEntry> entries = SurvivalAnalysisEntriesCalculator.calculateCoxProportionalHazardsEntries(result);

        for (SurvivalAnalysisEntriesCalculator.SurvivalAnalysisEntry entry : entries) {
            // A new array is made per entry with every slot filled, so rows never share values,
            // and rows follow the order of the calculator's list.
            Object[] row = new Object[COLUMN_TYPES.length];
            row[0] = entry.target.name.get();
            row[1] = entry.p;
            row[2] = entry.hr;
            row[3] = entry.ciLow;
            row[4] = entry.ciHigh;
            row[5] = entry.datapoints;
            exporter.writeRow(row, COLUMN_TYPES, DECIMAL_FORMATS);
        }
    }
}
