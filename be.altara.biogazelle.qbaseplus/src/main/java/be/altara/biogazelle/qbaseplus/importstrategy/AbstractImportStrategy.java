package be.altara.biogazelle.qbaseplus.importstrategy;

import be.altara.biogazelle.qbaseplus.AbstractLog;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.ColumnMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.util.Set;

public abstract class AbstractImportStrategy extends AbstractLog {

  protected static final String INVALID_NAME_LENGTH = "The given {0} name ({1}) is too long. It should contain at most 256 characters."; //$NON-NLS-1$
  protected static final String INVALID_NAME_FORMAT = "The given {0} name ({1}) is invalid."; //$NON-NLS-1$
  protected static final String NAME_NOT_UNIQUE = "The given {0} name ({1}) is not unique."; //$NON-NLS-1$

  private final StreamImportStrategy streamImportStrategy;
  private final TabularProperties properties;

  public AbstractImportStrategy(
      StreamImportStrategy streamImportStrategy,
      TabularProperties properties) {
    this.streamImportStrategy = streamImportStrategy;
    this.properties = properties;
  }

  public final StreamImportStrategy getStreamImportStrategy() {
    return streamImportStrategy;
  }

  public final TabularProperties getProperties() {
    return properties;
  }

  /**
   * Concatenates all non-null headers of the header rows, separated by a space. This is only required for
   * multi row headers, otherwise the first row is used
   */
  protected String[] readColumnHeaders(StreamImportStrategy.ImmutableRow row) {
    // Cells start as null, and the joiner skips nulls, so the first header row is taken as is and
    // each later row is appended after a space. For example, "Sample" over "Name" gives "Sample
    // Name". The column count comes from the first header row only.
    String[] columnHeaders = new String[row.getNrOfColumns()];

    Joiner joiner = Joiner.on(" ").skipNulls(); //$NON-NLS-1$
    for (int j = 0; j < properties.getNbHeaderRows(); j++) {

      // Read headers to try in order
      String cellValue;
      for (int i = 0; i < columnHeaders.length; i++) {
        cellValue = row.readString(i);
        columnHeaders[i] = joiner.join(Strings.emptyToNull(columnHeaders[i]), Strings.emptyToNull(cellValue));
      }
      // Moves to the next header row. getNbHeaderRows() rows are consumed, starting at the given
      // row.
      row = row.next();
    }

    return columnHeaders;
  }

  /**
   * Locates all configured columns in the header of the import file. All remaining non-empty headers are
   * added as property columns.
   *
   * @return {@link ColumnMapping} with the index and header of each located column
   * @throws InvalidColumnException
   */
  protected final ColumnMapping identifyColumns(
      StreamImportStrategy.ImmutableRow firstHeaderRow) throws InvalidColumnException {

    String[] columnHeaders = readColumnHeaders(firstHeaderRow);

    ColumnMapping.Builder columnMappingBuilder = ColumnMapping.builder();
    // Holds the indices claimed by configured columns, so that those headers are not added again
    // as property columns.
    Set<Integer> usedIndices = Sets.newHashSet();

    // Use the entire header to locate some columns.
    for (Column column : properties.getColumns()) {
      int index = column.locateColumn(columnHeaders);
      // An index of -1 means the column was not found. It is still recorded, with a null header.
      columnMappingBuilder.add(column, index, index != -1 ? columnHeaders[index] : null);

      if (index >= 0) {
        usedIndices.add(index);
      }
    }

    // Add all remaining headers as property names.
    for (int i = 0; i < columnHeaders.length; i++) {
      final String columnHeader = columnHeaders[i];
      // Skips headers claimed above and empty headers. Every other header becomes a property
      // column at its own index.
      if (!usedIndices.contains(i) && !"".equals(columnHeader)) { //$NON-NLS-1$
        columnMappingBuilder.addPropertyColumn(columnHeader, i);
      }
    }

    return columnMappingBuilder.build();
  }
}
