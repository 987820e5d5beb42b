/*
 * Value kinds that decide how exporters convert each cell of a typed row.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

public enum ExportColumnType {
    STRING, DOUBLE, INTEGER
}
