/*
 * Describes a tabular layout in which "Well" and "Dye" take indices 0 and 1, which pushes "Type",
 * "Label" and "C(T)" one place to the right of the first Opticon layout. Header row and
 * rows-before-data are both 0, and sample types go through the OpticonMonitor2 mapping singleton.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.OpticonMonitor2SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class OpticonMonitor2Properties extends TabularProperties {

	public OpticonMonitor2Properties() {
		super(
				Column.MISSING,
				Column.MISSING,
				new Column("Label", true, 3),
				new Column("Type", true, 2),
				new Column("C(T)", true, 4),
				Column.MISSING,
				new Column("Well", true, 0),
				new Column("Label", true, 3),
				Column.MISSING,
				new Column("Dye", true, 1),
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				NO_CUSTOM_PROPERTIES
		);
	}

	public Integer getHeaderRow() {
		return 0;
	}

	public Integer getNbRowsBeforeData() {
		return 0;
	}

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		// OpticonMonitor3Properties returns this same mapping instance.
		return OpticonMonitor2SampleTypeMapping.instance;
	}

}
