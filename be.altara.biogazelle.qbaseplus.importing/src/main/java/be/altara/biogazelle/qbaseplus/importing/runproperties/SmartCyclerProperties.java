/*
 * Describes the same column set, indices and mappings as QBaseProperties, except for two
 * differences: the Ct column accepts only the single header "Ct", and this class asks for the
 * high-throughput run-dimensions computation. Header row and rows-before-data are both 0.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.QBaseSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.StandardTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class SmartCyclerProperties extends TabularProperties {

	public SmartCyclerProperties() {
		super(
				new Column("Gene", true, 3),
				new Column("TargetType", false, 7),
				new Column("Sample", true, 2),
				new Column("Type", true, 1),
				new Column("Ct", true, 4),
				new Column("Quantity", true, 5),
				new Column("Well", true, 0),
				Column.MISSING,
				new Column("Exclusion", true, 6),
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

	/**
	 * This is the only class in this set that returns true here.
	 */
	public boolean useHighThroughputRunDimensionsComputation() {
		return true;
	}

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		return QBaseSampleTypeMapping.instance;
	}

	@Override
	public TargetTypeMapping getTargetTypeMapping() {
		return StandardTargetTypeMapping.instance;
	}

}
