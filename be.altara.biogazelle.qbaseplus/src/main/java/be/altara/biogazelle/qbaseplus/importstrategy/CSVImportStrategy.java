/*
 * Reads a delimited text stream into memory as rows of string fields and exposes them through
 * `ImmutableRow` and `ImmutableCell` views. `openInputStream` must be called first: it fills
 * `csvRows`, which `readImmutableRow`, `getNbRowsInputFile` and each row's `next` all read from.
 * The separator comes from one of three sources. A single configured separator is used as is;
 * otherwise the best of a candidate list is chosen by scanning the whole input; with neither,
 * comma is used. Cell text is trimmed, and numbers accept a comma as the decimal mark.
 */
package be.altara.biogazelle.qbaseplus.importstrategy;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.input.TeeInputStream;

public class CSVImportStrategy implements StreamImportStrategy {

  /**
   * Candidate separators for auto-detection; set only by the list constructor, while `separator`
   * stays null there.
   */
  private final List<Character> separators;
  private final Character separator;
  private final Character quotechar;
  /**
   * All parsed rows, filled by `openInputStream`; every row view indexes into this list.
   */
  private List<String[]> csvRows;

  /**
   * View over row `j` of `csvRows`; `j` lets `next` find the following row.
   */
  private final class CSVImmutableRow extends AbstractImmutableRow {
    private final int j;
    private final String[] row;

    private CSVImmutableRow(int j, String[] row) {
      this.j = j;
      this.row = row;
    }

    @Override
    public boolean isEffective() {
      // A row with no fields counts as not effective, just like a missing row.
      if (row == null || row.length <= 0) {
        return false;
      }
      return true;
    }

    @Override
    public int getNrOfColumns() {
      return row == null ? 0 : row.length;
    }

    @Override
    public ImmutableRow next() {
      // Past the last parsed row there is no next row, so callers stop on null.
      if (j + 1 >= csvRows.size()) {
        return null;
      }

      return new CSVImmutableRow(j + 1, csvRows.get(j + 1));
    }

    @Override
    public ImmutableCell getCell(final int column) {
      return new AbstractImmutableCell() {
        @Override
        public String toString() {
          // An out-of-range column gives null rather than an exception.
          if (!validIndex(column, row)) {
            return null;
          }
          return row[column].trim();
        }

        @Override
        public Double toDouble() {
          String stringValue = toString();
          // An empty or missing cell is read as no number, not as zero.
          if (stringValue == null || stringValue.length() == 0) {
            return null;
          }
          return parseDouble(stringValue);
        }
      };
    }
  }

  public CSVImportStrategy(List<Character> separators, Character quotechar) {
    this.separators = separators;
    this.separator = null;
    this.quotechar = quotechar;
  }

  public CSVImportStrategy(Character separator, Character quotechar) {
    this.separators = null;
    this.separator = separator;
    this.quotechar = quotechar;
  }

  public final List<Character> getSeparators() {
    return separators;
  }

  public final Character getSeparator() {
    return separator;
  }

  public final Character getQuotechar() {
    return quotechar;
  }

  /**
   * Determines the 'best' separator.
   *
   * For each candidate separator, every non-blank line of the file is split by that separator and the number
   * of fields that occurs most often is taken. The candidate with the highest such number of fields wins.
   *
   * @param separators
   *          The candidate separators
   * @param fileReader
   *          The reader over the file
   * @return The chosen separator, or {@code null} if there are no candidates
   */
  private Character determineBestSeparator(List<Character> separators, Reader fileReader) throws IOException {
    // All non-blank lines are held in memory, since each candidate separator scans them again.
    BufferedReader reader = new BufferedReader(fileReader);
    String line = reader.readLine();

    List<String> lines = new ArrayList<String>();
    while (line != null) {
      if (!line.trim().isEmpty()) {
        lines.add(line);
      }
      line = reader.readLine();
    }

    Character bestSeparator = null;
    int bestScore = -1;

    // Find best separator
    for (Character separator : getSeparators()) {
      // Maps a field count to how many lines have that count.
      Hashtable<Integer, Integer> occurrences = new Hashtable<Integer, Integer>();
      for (String current : lines) {
        // The separator is passed to `split` as a regex, and trailing empty fields are dropped, so
        // "a,b,c" gives 3 and a line without the separator gives 1.
        int cnt = current.split(separator.toString()).length;

        if (occurrences.containsKey(cnt)) {
          occurrences.put(cnt, occurrences.get(cnt) + 1);
        } else {
          occurrences.put(cnt, 1);
        }

      }

      int bestKey = -1;
      int bestKeyCnt = -1;

      // Find best occurrence
      for (Map.Entry<Integer, Integer> entry : occurrences.entrySet()) {
        int keyCnt = entry.getValue();
        // The strict comparison keeps the first count seen on a tie, in hash table iteration
        // order.
        if (keyCnt > bestKeyCnt) {
          bestKey = entry.getKey();
          bestKeyCnt = keyCnt;
        }
      }

      // The candidate whose most common field count is largest wins. For example, comma with mode
      // 1 loses to semicolon with mode 4. On equal counts the earlier candidate in the list is
      // kept. With no non-blank lines, `bestKey` stays -1 and no separator is chosen.
      if (bestKey > bestScore) {
        bestSeparator = separator;
        bestScore = bestKey;
      }
    }

    return bestSeparator;
  }

  @Override
  public ImmutableRow openInputStream(InputStream inputStream) throws IOException {
    // The double quote is the quote character when none is configured.
    char quotechar = getQuotechar() == null ? '"' : getQuotechar();

    if (getSeparator() != null) {
      // Single known separator
      csvRows = readAll(inputStream, getSeparator(), quotechar);
    } else if (getSeparators() != null && !getSeparators().isEmpty()) {
      // Try to determine the separator
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The tee copies every byte read during detection into `out`, so the already-consumed input
      // can be replayed for the real parse.
      InputStream duplicateInputStream = new TeeInputStream(inputStream, out);
      final Character separator = determineBestSeparator(getSeparators(), new InputStreamReader(duplicateInputStream));
      // Null here means the input had no non-blank lines, so the result is an empty row list.
      csvRows = separator == null ? new ArrayList<String[]>()
          : readAll(new ByteArrayInputStream(out.toByteArray()), separator, quotechar);
    } else {
      // Default to comma
      csvRows = readAll(inputStream, ',', quotechar);
    }

    // Returns null when no rows were parsed.
    return readImmutableRow(0);
  }

  private List<String[]> readAll(InputStream inputStream, char separator, char quotechar) throws IOException {
    CSVReader reader = new CSVReader(new InputStreamReader(inputStream), separator, quotechar);
    List<String[]> result = reader.readAll();
    return result;
  }

  private String[] row;

  private boolean validIndex(int index, String[] array) {
    if (index < 0 || index >= array.length) {
      return false;
    }
    return true;
  }

  /**
   * Turns a decimal comma into a point first, so "1,5" parses as 1.5.
   */
  public static Double parseDouble(String str) {
    return Double.parseDouble(str.replace(',', '.'));
  }

  @Deprecated
  public String readString(int column) {
    if (!validIndex(column, row)) {
      return null;
    }
    String result = row[column];

    result = result.trim();
    return result;
  }

  public String[] getRow() {
    return row;
  }

  @Override
  public int getNbRowsInputFile() {
    return csvRows.size();
  }

  @Override
  public ImmutableRow readImmutableRow(int j) {
    // Out-of-range indices, negative ones included, give null.
    if (j < 0 || j >= csvRows.size()) {
      return null;
    }

    String[] row = csvRows.get(j);
    return new CSVImmutableRow(j, row);
  }

}
