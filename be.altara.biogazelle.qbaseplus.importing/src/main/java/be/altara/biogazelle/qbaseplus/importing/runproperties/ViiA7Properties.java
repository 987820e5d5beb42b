/*
 * Describes a layout in which most columns carry three or more indices, and the well column has
 * two header names. Header row and rows-before-data are both null, and sample types are resolved
 * through the ViiA7 mapping singleton.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ViiA7SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class ViiA7Properties extends TabularProperties {

	public ViiA7Properties() {
		super(
				new Column("Target Name", true, 3, 2, 4),
				Column.MISSING,
				new Column("Sample Name", true, 2, 1, 3),
				new Column("Task", true, 4, 3, 5),
				new Column("CT", true, 6, 5, 11),
				new Column("Quantity", true, 7, 6, 9, 14),
				new Column("Well Position", "Well", true, 1, 0),
				Column.MISSING,
				Column.MISSING,
				new Column("Reporter", true, 5, 4, 6),
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				NO_CUSTOM_PROPERTIES
		);
	}

	public Integer getHeaderRow() {
		return null;
	}

	public Integer getNbRowsBeforeData() {
		return null;
	}

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		return ViiA7SampleTypeMapping.instance;
	}

}
