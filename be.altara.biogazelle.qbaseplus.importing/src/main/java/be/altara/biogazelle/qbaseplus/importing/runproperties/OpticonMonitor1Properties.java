/*
 * Describes one tabular run-file layout by passing fourteen Column descriptors, most of them
 * Column.MISSING, plus NO_CUSTOM_PROPERTIES to the TabularProperties constructor. It then supplies
 * the header row, the rows-before-data count and the sample-type mapping that the parent class
 * asks for.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.ABI7X00AQSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class OpticonMonitor1Properties extends TabularProperties {

	public OpticonMonitor1Properties() {
		super(
				Column.MISSING,
				Column.MISSING,
				new Column("Label", true, 2),
				new Column("Type", true, 1),
				new Column("C(T)", true, 3),
				Column.MISSING,
				new Column("", true, 0),
				new Column("Label", true, 2),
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
		return 0;
	}

	public Integer getNbRowsBeforeData() {
		return 0;
	}

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		// Reuses the ABI7X00AQ sample-type mapping singleton rather than a mapping of its own.
		return ABI7X00AQSampleTypeMapping.instance;
	}

}
