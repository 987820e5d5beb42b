/*
 * Builds a spreadsheet workbook with Apache POI, adding one sheet per setupOutput call, and writes
 * it to the output stream at the end. Subclasses choose the workbook kind through
 * createNewWorkbook, which is called only on the first setupOutput. Rows are appended to the most
 * recently created sheet. Strings become left-aligned rich text, numbers become right-aligned
 * cells in scientific notation, and null values become blank cells. finishOutput sets column
 * widths on the current sheet and writes the whole workbook, so it must come after all rows.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public abstract class ExcelExporter extends Exporter {

    protected abstract Workbook createNewWorkbook();

    /**
     * Scientific notation with three decimals and a three-digit exponent, so 12345.6 displays as
     * 1.235E+004.
     */
    private static final String NUMERIC_CELL_FORMAT = "0.000E+000";

    private Workbook workbook;
    private Sheet currentSheet;
    /**
     * Zero-based index of the next row to create on currentSheet; it is reset whenever a new sheet
     * is started.
     */
    private int currentRow;

    public ExcelExporter(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public void setupOutput() {
        if (workbook==null) {
            workbook = createNewWorkbook();
        }
        // Each call opens a new sheet named by getSheetName, so the sheet name must be set before
        // this call. Row numbering restarts at zero.
        currentSheet = workbook.createSheet(getSheetName());
        currentRow = 0;
    }

    @Override
    public void writeRow(List<String> row) {
        Row hssfRow = currentSheet.createRow(currentRow++);
        for (int i=0; i<row.size(); i++) {
            createStringCell(hssfRow, i, row.get(i));
        }
    }

    @Override
    public void writeRow
        (List<Object> rowData,
         List<ExportColumnType> columnTypes,
         List<QBasePlusDecimalFormat> decimalFormatters) {
        assert (rowData.size() == columnTypes.size());
        Row hssfRow = currentSheet.createRow(currentRow++);
        for (int i=0; i<rowData.size(); i++) {
            if (columnTypes.get(i)==ExportColumnType.STRING) {
                createStringCell(hssfRow, i, (String) rowData.get(i));
            } else if (columnTypes.get(i)==ExportColumnType.DOUBLE) {
                createNumericCell(hssfRow, i, (Double) rowData.get(i));
            } else if (columnTypes.get(i)==ExportColumnType.INTEGER) {
                // Integers are widened to double for the numeric cell. A null Integer is passed on
                // as null, so the cell ends up blank.
                Integer integerValue = (Integer) rowData.get(i);
                createNumericCell(hssfRow, i, integerValue != null ? Double.valueOf(integerValue) : null);
            } else {
                assert(false) : "Unknown column type: " + columnTypes.get(i);
            }
        }
    }

    @Override
    public void finishOutput() throws IOException {
        int columnWidth = 256*12; //1/256th of a character, so 12 characters
        // Widths are applied only to the first getNbColumns columns of the sheet created most
        // recently.
        for (int i=0; i<getNbColumns(); i++) {
            currentSheet.setColumnWidth(i, columnWidth);
        }
        workbook.write(getOutputStream());
        getOutputStream().flush();
    }

    private Cell createStringCell(Row row, int column, String value) {
        Cell cell = row.createCell(column);
        writeString(cell, value);
        return cell;
    }

    private Cell createNumericCell(Row row, int column, Double value) {
        Cell cell = row.createCell(column);
        writeDouble(cell, value);
        return cell;
    }

    private void writeDouble(Cell cell, Double value) {
        // NaN and the two infinities are written as the strings NaN, Inf and -Inf rather than as
        // numbers. Double.equals, unlike ==, treats NaN as equal to NaN, which is why the NaN
        // branch can match.
        if (value==null) {
            cell.setCellType(Cell.CELL_TYPE_BLANK);
        } else if (value.equals(Double.NaN)) {
            writeString(cell, "NaN");
        } else if (value.equals(Double.POSITIVE_INFINITY)) {
            writeString(cell, "Inf");
        } else if (value.equals(Double.NEGATIVE_INFINITY)) {
            writeString(cell, "-Inf");
        } else {
            cell.setCellValue(value);
            cell.setCellStyle(numericCellStyle());
        }
    }

    private void writeString(Cell cell, String value) {
        if (value==null) {
            cell.setCellType(Cell.CELL_TYPE_BLANK);
        } else {
            cell.setCellStyle(stringCellStyle());
            cell.setCellValue(workbook.getCreationHelper().createRichTextString(value));
        }
    }

    private CellStyle numericCellStyle;
    /**
     * Created lazily once per exporter and then shared by every numeric cell, instead of adding a
     * new style to the workbook for each cell.
     */
    private CellStyle numericCellStyle() {
        if (numericCellStyle==null) {
            numericCellStyle = workbook.createCellStyle();
            DataFormat format = workbook.createDataFormat();
            numericCellStyle.setDataFormat(format.getFormat(NUMERIC_CELL_FORMAT));
            numericCellStyle.setAlignment((short)CellStyle.ALIGN_RIGHT);
        }
        return numericCellStyle;
    }

    private CellStyle stringCellStyle;
    /**
     * Same lazy, shared pattern as the numeric style, with left alignment only.
     */
    private CellStyle stringCellStyle() {
        if (stringCellStyle==null) {
            stringCellStyle = workbook.createCellStyle();
            stringCellStyle.setAlignment((short)CellStyle.ALIGN_LEFT);
        }
        return stringCellStyle;
    }
}
