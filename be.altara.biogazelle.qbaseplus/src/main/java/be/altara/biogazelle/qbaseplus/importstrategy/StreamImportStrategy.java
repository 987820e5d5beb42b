/*
 * Defines a uniform, read-only way to walk tabular input row by row, whatever the file format.
 * `openInputStream` parses the input and returns the first row. Rows are chained through `next`,
 * which returns null past the end. Cells convert to trimmed text or to a `Double`. The abstract
 * classes build `readString`, multi-step skipping, a readable row dump and defaulted number
 * parsing on top of the few methods each format supplies.
 */
package be.altara.biogazelle.qbaseplus.importstrategy;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface StreamImportStrategy {

  public static interface ImmutableRow {
    public String readString(int column);

    public ImmutableCell getCell(int column);

    public boolean isEffective();

    public int getNrOfColumns();

    public ImmutableRow next();

    public ImmutableRow next(int nrToSkip);
  }

  public static abstract class AbstractImmutableRow implements ImmutableRow {
    @Override
    public final String readString(int column) {
      return getCell(column).toString();
    }

    @Override
    public final ImmutableRow next(int nrToSkip) {
      // `next(0)` returns this row; `next(2)` follows `next` twice.
      ImmutableRow ret = this;

      for (int i = 0; i < nrToSkip; i++) {
        ret = ret.next();
      }

      return ret;
    }

    @Override
    public String toString() {
      List<ImmutableCell> cells = Lists.newArrayList();

      ImmutableCell cell;
      for (int i = 0; i < getNrOfColumns(); i++) {
        cell = getCell(i);
        // Stops at the first null cell, so only the leading run of cells is printed.
        if (cell == null) {
          break;
        }
        cells.add(cell);
      }

      return Joiner.on(" | ").join(cells);
    }
  }

  public static interface ImmutableCell {
    public String toString();

    public Double toDouble() throws NumberFormatException;

    public Double toDouble(Double defaultValue);
  }

  public static abstract class AbstractImmutableCell implements ImmutableCell {
    @Override
    public final Double toDouble(Double defaultValue) {
      // Any parse failure becomes the caller's default, so for example a non-numeric text cell
      // with default 0.0 yields 0.0.
      try {
        return toDouble();
      } catch (NumberFormatException e) {
        return defaultValue;
      }
    }
  }

  public ImmutableRow openInputStream(InputStream inputStream) throws IOException;

  public ImmutableRow readImmutableRow(int j);

  public int getNbRowsInputFile();
}
