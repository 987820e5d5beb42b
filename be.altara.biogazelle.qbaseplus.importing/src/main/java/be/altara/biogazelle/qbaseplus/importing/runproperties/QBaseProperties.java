/*
 * Describes a tabular layout that fills indices 0 to 7, each exactly once, in the order Well,
 * Type, Sample, Gene, Ct, Quantity, Exclusion, TargetType. Unlike most layouts here, it overrides
 * the target-type mapping as well as the sample-type mapping. SmartCyclerProperties repeats this
 * column set.
 */
package be.altara.biogazelle.qbaseplus.importing.runproperties;

import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.QBaseSampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.sampletype.SampleTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.StandardTargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.mapping.targettype.TargetTypeMapping;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.Column;
import be.altara.biogazelle.qbaseplus.importstrategy.properties.TabularProperties;

public class QBaseProperties extends TabularProperties {

	public QBaseProperties() {
		super(
				new Column("Gene", true, 3),
				new Column("TargetType", false, 7),
				new Column("Sample", true, 2),
				new Column("Type", true, 1),
				new Column("Ct", "Cq", true, 4),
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

	@Override
	public SampleTypeMapping getSampleTypeMapping() {
		return QBaseSampleTypeMapping.instance;
	}

	@Override
	public TargetTypeMapping getTargetTypeMapping() {
		// Only this class and SmartCyclerProperties override the target-type mapping in this set.
		return StandardTargetTypeMapping.instance;
	}

}
