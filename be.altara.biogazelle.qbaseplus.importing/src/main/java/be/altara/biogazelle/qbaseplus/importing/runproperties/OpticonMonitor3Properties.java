/*
 * Describes a tabular layout with "Well / Set", "Dye", "Content", "Description", "C(t)" and
 * "copies" at indices 0 to 6, with index 4 left unused. Unlike the other two Opticon layouts, it
 * reports null for both header row and rows-before-data.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.OpticonMonitor2SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class OpticonMonitor3Properties extends TabularProperties {

	public OpticonMonitor3Properties() {
		super(
				Column.MISSING,
				Column.MISSING,
				new Column("Description", true, 3),
				new Column("Content", true, 2),
				new Column("C(t)", true, 5),
				new Column("copies", false, 6),
				new Column("Well / Set", true, 0),
				new Column("Description", true, 3),
				Column.MISSING,
				new Column("Dye", true, 1),
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				NO_CUSTOM_PROPERTIES
		);
	}

	/**
	 * Returns null where the other Opticon layouts return 0, so the parent class's handling of
	 * null decides what follows.
	 */
	public Integer getHeaderRow() {
		return null;
	}

	public Integer getNbRowsBeforeData() {
		return null;
	}

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		// Borrows the OpticonMonitor2 sample-type mapping.
		return OpticonMonitor2SampleTypeMapping.instance;
	}

}
