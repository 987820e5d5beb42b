/*
 * Reads the first sheet of an Excel workbook through Apache POI and exposes its rows as
 * `ImmutableRow` views. `openInputStream` must run first, because it sets `sheet`, which every row
 * view and the row count read from. Row indices are 0-based up to the sheet's last row number, so
 * gaps appear as rows whose POI `Row` is null. Cells are read as trimmed text, with whole numbers
 * printed without ".0", or as doubles, with text cells parsed using a comma decimal mark.
 */
package be.altara.biogazelle.qbaseplus.importstrategy;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class XLSImportStrategy implements StreamImportStrategy {

  private final class XLSImmutableRow extends AbstractImmutableRow {
    private final int j;
    private final Row row;

    private XLSImmutableRow(int j, Row row) {
      this.j = j;
      this.row = row;
    }

    @Override
    public boolean isEffective() {
      // POI gives no `Row` for rows that were never defined, and such rows count as not effective.
      if (row != null) {
        return true;
      }
      return false;
    }

    @Override
    public int getNrOfColumns() {
      // POI's last cell number is one past the last cell index, so cells 0 to 4 give 5 columns.
      return row == null ? 0 : (int) row.getLastCellNum();
    }

    @Override
    public ImmutableRow next() {
      if (j + 1 >= getNbRowsInputFile()) {
        return null;
      }

      return new XLSImmutableRow(j + 1, sheet.getRow(j + 1));
    }

    @Override
    public ImmutableCell getCell(final int column) {
      return new AbstractImmutableCell() {
        @Override
        public String toString() {
          return XLSImportStrategy.readString(row, column);
        }

        @Override
        public Double toDouble() {
          return readDouble(row, column);
        }
      };
    }
  }

  private Sheet sheet;
  private Row row;

  @Override
  public ImmutableRow openInputStream(InputStream inputStream) throws IOException {
    try {
      // Only the first sheet is read; any other sheets are ignored.
      Workbook workbook = WorkbookFactory.create(inputStream);
      sheet = workbook.getSheetAt(0);
    } catch (InvalidFormatException ex) {
      // A format problem is reported as an `IOException` carrying only the original message.
      throw new IOException(ex.getMessage());
    }

    return readImmutableRow(0);
  }

  private static String readString(final Row row, int column) {
    // A column of -1, as recorded by `identifyColumns` for a header that was not found, reads as
    // null, not as a cell.
    if (column == -1 || row == null) {
      return null;
    }
    Cell cell = row.getCell(column);
    if (cell == null) {
      // A missing cell in an existing row reads as empty text, not null.
      return ""; //$NON-NLS-1$
    }
    if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
      String result = cell.getRichStringCellValue().getString();
      assert result != null;
      result = result.trim();
      return result;
    } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
      double doubleValue = cell.getNumericCellValue();
      String result = String.valueOf(doubleValue);
      // Whole numbers lose their ".0", so 3.0 reads as "3" while 3.5 stays "3.5".
      if (result.endsWith(".0")) { //$NON-NLS-1$
        return result.substring(0, result.length() - 2);
      }
      return result;
    }
    // Other cell types use POI's own text form.
    return cell.toString();
  }

  private static Double readDouble(Row row, int column) {
    Cell cqCell = row.getCell(column);
    if (cqCell == null) {
      return null;
    }
    switch (cqCell.getCellType()) {
    case Cell.CELL_TYPE_NUMERIC:
      return cqCell.getNumericCellValue();
    // Text cells are trimmed, then parsed with a comma or a point as the decimal mark.
    case Cell.CELL_TYPE_STRING:
      String cqString = readString(row, column);
      return CSVImportStrategy.parseDouble(cqString);
    case Cell.CELL_TYPE_BLANK:
      return null;
    default:
      throw new NumberFormatException("Cell is not numeric"); //$NON-NLS-1$
    }
  }

  public Row getRow() {
    return row;
  }

  @Override
  public int getNbRowsInputFile() {
    // POI row numbers are 0-based, so a last row of 9 means 10 rows.
    return sheet.getLastRowNum() + 1;
  }

  @Override
  public ImmutableRow readImmutableRow(int j) {
    if (j >= getNbRowsInputFile()) {
      return null;
    }

    Row row = sheet.getRow(j);
    return new XLSImmutableRow(j, row);
  }

}
