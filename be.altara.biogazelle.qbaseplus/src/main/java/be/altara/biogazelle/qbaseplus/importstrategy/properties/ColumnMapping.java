/*
 * Records where each Column was found in a header row by mapping it to a cell index and to the
 * header text seen there, then reads cell values out of rows through that index. A Builder
 * collects entries, including extra property columns. build hands the builder's own maps and list
 * to the mapping without copying, so the builder and the built mapping share that state. Column
 * does not override equals or hashCode, so every lookup needs the very same Column object that was
 * added.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.properties;

import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class ColumnMapping {

    public static final Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final Map<Column, Integer> indices;
        private final Map<Column, String> headerNames;
        private final List<Column> propertyColumns;

        private Builder() {
            indices = Maps.newHashMap();
            headerNames = Maps.newHashMap();
            propertyColumns = Lists.newArrayList();
        }

        public void add(Column column, int index, String headerName) {
            // Negative indexes are dropped, such as the -1 that Column.locateColumn returns for an
            // optional column that was not found. exists then reports false for that column.
            if (index >= 0) {

                indices.put(column, index);
                headerNames.put(column, headerName);
            }
        }

        public ColumnMapping build() {
            return new ColumnMapping(indices, headerNames, propertyColumns);
        }

        public void addPropertyColumn(String columnHeader, int i) {

            // Each call makes a new required Column tied to index i. Two calls with the same
            // header therefore add two distinct entries.
            final Column column = new Column(columnHeader, true, i);
            propertyColumns.add(column);
            indices.put(column, i);
            headerNames.put(column, columnHeader);
        }
    }

    private final Map<Column, Integer> indices;
    private final Map<Column, String> headerNames;
    private final List<Column> propertyColumns;

    private ColumnMapping(Map<Column, Integer> indices, Map<Column, String> headerNames, List<Column> propertyColumns) {

        this.indices = indices;
        this.headerNames = headerNames;
        this.propertyColumns = propertyColumns;
    }

    public StreamImportStrategy.ImmutableCell getCell(Column col, StreamImportStrategy.ImmutableRow row) {
        Integer index = indices.get(col);
        // Returns null for a column that was never added; row.getCell is only reached for mapped
        // columns.
        return index != null ? row.getCell(index) : null;
    }

    public String getStringValue(Column col, StreamImportStrategy.ImmutableRow row) {
        StreamImportStrategy.ImmutableCell cell = getCell(col, row);
        return cell != null ? cell.toString() : null;
    }

    public Double getDoubleValue(Column col, StreamImportStrategy.ImmutableRow row, Double defaultValue) {
        StreamImportStrategy.ImmutableCell cell = getCell(col, row);
        return cell != null ? cell.toDouble(defaultValue) : null;
    }

    public String getHeaderName(Column col) {
        return headerNames.get(col);
    }

    public boolean exists(Column wellInformationCol) {
        return indices.containsKey(wellInformationCol);
    }

    public List<Column> getPropertyColumns() {
        return propertyColumns;
    }

}
