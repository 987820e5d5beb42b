/*
 * Writes export rows as delimited text through an opencsv CSVWriter wrapped around the exporter's
 * output stream. setupOutput must run before any writeRow call, because it creates the writer.
 * Later calls reuse that writer, so successive sections go one after another into the same stream.
 * Typed rows are converted to strings column by column, and finishOutput closes the writer.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import au.com.bytecode.opencsv.CSVWriter;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class CSVExporter extends Exporter {

    /**
     * Reported by getMaxColumns, so CSV output gives the largest int as its column limit.
     */
    private static final int MAX_COLUMNS = Integer.MAX_VALUE;

    public static int getMaxColumns() {
        return MAX_COLUMNS;
    }

    private char separator;
    private CSVWriter csvWriter;

    public CSVExporter(OutputStream outputStream) {
        this(outputStream, ',');
    }

    public CSVExporter(OutputStream outputStream, char separator) {
        super(outputStream);
        this.separator = separator;
    }

    @Override
    public void setupOutput() {
        // Only the first call creates the writer. OutputStreamWriter is built without a charset,
        // so the platform default encoding applies.
        if (csvWriter == null) {
            OutputStreamWriter writer = new OutputStreamWriter(getOutputStream());
            csvWriter = new CSVWriter(writer, separator);
        }
    }

    @Override
    public void writeRow(List<String> row) {
        csvWriter.writeNext(row.toArray(new String[row.size()]));
    }

    @Override
    public void writeRow
        (List<Object> rowData,
         List<ExportColumnType> columnTypes,
         List<QBasePlusDecimalFormat> decimalFormatters) {
        assert (rowData.size() == columnTypes.size());
        String[] row = new String[rowData.size()];
        for (int i=0; i<row.length; i++) {
            // A null value of any column type stays null in the cell array and is handed to
            // writeNext as it is.
            if (rowData.get(i)==null) {
                row[i] = null;
            } else if (columnTypes.get(i)==ExportColumnType.STRING) {
                row[i] = (String) rowData.get(i);
            } else if (columnTypes.get(i)==ExportColumnType.DOUBLE) {
                // DOUBLE cells are formatted by the formatter at the same index, so
                // decimalFormatters must be at least as long as the row.
                row[i] = decimalFormatters.get(i).format((Double) rowData.get(i));
            } else if (columnTypes.get(i)==ExportColumnType.INTEGER) {
                row[i] = Integer.toString((Integer) rowData.get(i));
            } else {
                assert(false) : "Unknown column type: " + columnTypes.get(i);
            }
        }
        csvWriter.writeNext(row);
    }

    @Override
    public void finishOutput() throws IOException {
        // Closing the CSVWriter also closes the OutputStreamWriter and the output stream beneath
        // it.
        csvWriter.close();
    }
}
