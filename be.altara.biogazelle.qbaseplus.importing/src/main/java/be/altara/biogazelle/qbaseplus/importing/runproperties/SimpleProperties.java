/*
 * Describes the smallest layout: two unnamed columns at indices 0 and 1 with no header row,
 * leaving the sample-type mapping to the parent class.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class SimpleProperties extends TabularProperties {

	public SimpleProperties() {
		super(
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				new Column((String) null, true, 1),
				Column.MISSING,
				new Column((String) null, true, 0),
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				NO_CUSTOM_PROPERTIES
		);
	}

	public Integer getHeaderRow() {
		return -1; // no header row
	}

	public Integer getNbRowsBeforeData() {
		return 0;
	}

}
