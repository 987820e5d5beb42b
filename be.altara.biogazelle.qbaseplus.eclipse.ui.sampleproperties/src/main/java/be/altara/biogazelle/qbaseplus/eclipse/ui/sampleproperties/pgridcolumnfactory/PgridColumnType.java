/*
 * Names the kinds of column that the grid column factory can build.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.pgridcolumnfactory;

public enum PgridColumnType {
	CUSTOM_NORMALIZATION_FACTOR_COLUMN,
	POSITIVE_CONTROL_COLUMN,
	QUANTITY_COLUMN,
	SAMPLE_NAME_COLUMN,
	SAMPLE_PROPERTY_COLUMN,
	SAMPLE_TYPE_COLUMN;
}
