package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for writers of one table, row by row, to an output stream. Implementations decide how
 * cells are rendered; callers run setupOutput, then the writeRow calls, then finishOutput.
 */
public abstract class Exporter {
/**
 * Used until a strategy sets its own sheet name.
 */
private static final String DEFAULT_SHEET_NAME = "Sheet1";

public Exporter(OutputStream outputStream) {
	this.outputStream = outputStream;
}

/**
 * Export strategies call this in their constructors, so the name is in place before any row is
 * written.
 */
public void setSheetName(String sheetName) {
	this.sheetName = sheetName;
}

public String getSheetName() {
	return sheetName;
}

private String sheetName = DEFAULT_SHEET_NAME;

/**
 * The number of columns in the exporter.
 */
private int nbColumns;

public final int getNbColumns() {
	return nbColumns;
}

/**
 * @param nbColumns
 *            The number columns.
 */
public final void setNbColumns(int nbColumns) {
	this.nbColumns = nbColumns;
}

/**
 * The output stream to write data to.
 */
public OutputStream getOutputStream() {
	return outputStream;
}

private final OutputStream outputStream;

/**
 * To be called before starting to write the table.
 */
protected abstract void setupOutput();

/**
 * Writes a row
 * 
 * @param row
 *            The elements in this row
 */
public abstract void writeRow(List<String> row);

/**
 * Writes a row
 * 
 * @param rowData
 *            The elements in this row
 */
public abstract void writeRow(List<Object> rowData,
		List<ExportColumnType> columnTypes,
		List<QBasePlusDecimalFormat> decimalFormats);

/**
 * Writes a row
 * 
 * @param row
 *            The elements in this row
 */
public final void writeRowArray(String[] row) {
	// Arrays.asList gives a fixed-size list view of the array, not a copy.
	writeRow(Arrays.asList(row));
}

/**
 * Writes a row using the same decimal format for all columns
 * 
 * @param rowData
 *            The data in the row of the export table.
 * @param decimalFormat
 *            Decimal Format used for all columns.
 */
public final void writeRow(List<Object> rowData, List<ExportColumnType> columnTypes,
		QBasePlusDecimalFormat decimalFormat) {
	List<QBasePlusDecimalFormat> decimalFormats = new ArrayList<QBasePlusDecimalFormat>();
	for(int i = 0; i < rowData.size() ; i++) {
		decimalFormats.add(decimalFormat);
	}
	writeRow(rowData, columnTypes, decimalFormats);
}

/**
 * Writes a row
 * 
 * @param rowData
 *            The elements in this row
 */
public final void writeRow(Object[] rowData, ExportColumnType[] columnTypes,
		QBasePlusDecimalFormat decimalFormat) {
	// columnTypes is passed through unchecked and should have one entry per cell in rowData.
	writeRow(Arrays.asList(rowData), Arrays.asList(columnTypes), decimalFormat);
}

/**
 * Writes a row
 * 
 * @param rowData
 *            The elements in this row
 */
public final void writeRow(Object[] rowData, ExportColumnType[] columnTypes,
		QBasePlusDecimalFormat[] decimalFormats) {
	writeRow(Arrays.asList(rowData), Arrays.asList(columnTypes), Arrays.asList(decimalFormats));
}

/**
 * Called when all the data was added to this exporter
 */
protected abstract void finishOutput()
		throws IOException;
}
