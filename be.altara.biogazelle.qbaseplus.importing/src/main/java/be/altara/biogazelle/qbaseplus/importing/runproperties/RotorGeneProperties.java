/*
 * Describes a layout in which each column carries a pair of indices, and it reports that the file
 * holds more than one data block. The header row is null while rows-before-data is 0. Sample types
 * are resolved through the RotorGene mapping singleton.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.RotorGeneSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class RotorGeneProperties extends TabularProperties {

	public RotorGeneProperties() {
		super(
				Column.MISSING,
				Column.MISSING,
				Column.MISSING,
				new Column("Type", true, 2, 3),
				new Column("Ct", true, 3, 4),
				new Column("Given Conc.+", false, 4, 5),
				new Column("No.", true, 0, 1),
				new Column("Name", true, 1, 2),
				Column.MISSING,
				new Column("Dye", false, 0),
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
		return 0;
	}

	/**
	 * This is the only class in this set that overrides this to return true.
	 */
	public boolean hasMultipleDataBlocks() {
		return true;
	}

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		return RotorGeneSampleTypeMapping.instance;
	}

}
