/*
 * Chooses a row reader from a file name's extension, case-insensitively. .xls and .xlsx get the
 * spreadsheet reader, while .txt and .csv get the delimited-text reader; any other name gives
 * null. For text files, a null separator makes the reader detect one from the default candidates.
 */
package be.altara.biogazelle.qbaseplus.importstrategy;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Pattern;

public class ImportStrategyFactory {

  public static final char CSV_SEPARATOR_COMMA = ',';
  public static final char CSV_SEPARATOR_SEMICOLON = ';';
  public static final char TXT_SEPARATOR = '\t';

  /**
   * The order matters: when candidates score equally during detection, the earlier one wins.
   */
  public final static List<Character> DEFAULT_SEPARATORS = Lists
      .newArrayList(CSV_SEPARATOR_COMMA, CSV_SEPARATOR_SEMICOLON, TXT_SEPARATOR);

  public static StreamImportStrategy newImportStrategy(String url, Character separator) {

    if (isExcelFile(url)) {
      return new XLSImportStrategy();
    }

    if (isCsvFile(url)) {
      if (separator == null) {
        // With no given separator, the reader tries comma, semicolon and tab.
        return new CSVImportStrategy(DEFAULT_SEPARATORS, '"');
      }
      return new CSVImportStrategy(separator, '"');
    }

    return null;
  }

  public static boolean isCsvFile(String url) {
    return createRegexForExtensions("txt", "csv").matcher(url).matches(); //$NON-NLS-1$//$NON-NLS-2$
  }

  public static boolean isExcelFile(String url) {
    return createRegexForExtensions("xls", "xlsx").matcher(url).matches(); //$NON-NLS-1$ //$NON-NLS-2$
  }

  private static Pattern createRegexForExtensions(String... extensions) {
    // The pattern must match the whole name, so "data.CSV" matches "csv" but "data.csv.bak" does
    // not.
    return Pattern.compile("(?i).*\\.(" + Joiner.on('|').join(extensions) + ")"); //$NON-NLS-1$
  }
}
