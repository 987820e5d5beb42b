/*
 * Writes one sheet named "NormalizationFactors". It has a header row, then one row per sample in
 * the order ModifyUtil.getSortedSamples returns. Each sample row holds the sample name, the
 * relative quantity of that sample for each reference target, and the sample's own normalization
 * factor in the last column. The static entry point builds the strategy, whose constructor sets
 * the sheet name, and then calls the inherited export.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.beedraz.semantics_II.expression.number.real.RealBeed;

/**
 * Table containing normalization factors in an Experiment.
 */
public class NormalizationFactorsExportStrategy extends AbstractExperimentExportStrategy {
private static final String SHEET_NAME = "NormalizationFactors";

/**
 *
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The Experiment whose Normalization Factors will be exported.
 * @throws IOException
 *             An exception occurred while writing the file.
 */
public static final void exportNormalizationFactors(Exporter exporter, Experiment experiment)
		throws IOException {
	NormalizationFactorsExportStrategy strategy = new NormalizationFactorsExportStrategy(exporter, experiment);
	strategy.export();
}

/**
 * Instantiates an NormalizationFactorsExportStrategy.
 */
NormalizationFactorsExportStrategy(Exporter exporter, Experiment experiment) {
	super(exporter, experiment);
	getExporter().setSheetName(SHEET_NAME);
}

private static final String NF_COLUMMN_NAME = "Normalization Factor";

@Override
protected final void exportContents() {
	List<Sample> sortedSamples = ModifyUtil.getSortedSamples(getExperiment());
	List<Target> sortedReferenceTargets = ModifyUtil.getSortedReferenceTargets(getExperiment());

	List<String> header = new ArrayList<String>();
	// The null first cell leaves the header above the sample-name column empty, so the header is
	// as wide as every data row: one name column, one column per reference target and one factor
	// column. Two reference targets give four columns.
	header.add(null);
	for(Target target : sortedReferenceTargets) {
		header.add(target.name.get());
	}
	header.add(NF_COLUMMN_NAME);
	getExporter().writeRow(header);

	for(Sample sample : sortedSamples) {
		List<Object> rowData = new ArrayList<Object>();
		List<ExportColumnType> columnTypes = new ArrayList<ExportColumnType>();

		rowData.add(sample.name.get());
		columnTypes.add(ExportColumnType.STRING);

		for(Target target : sortedReferenceTargets) {
			TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
			// A sample without a combination for this target still gets a null cell, so the values
			// that follow stay under their own target headers.
			if(tsc == null) {
				rowData.add(null);
				columnTypes.add(ExportColumnType.STRING);
			} else {
				rowData.add(getValue((RealBeed) tsc.relativeQuantity));
				columnTypes.add(ExportColumnType.DOUBLE);
			}
		}
		rowData.add(getValue((RealBeed) sample.normalizationFactor));
		columnTypes.add(ExportColumnType.DOUBLE);
		
		// The single format is repeated once per cell by the Exporter overload, so the name column
		// and the numeric columns share the normal decimal format.
		getExporter().writeRow(rowData, columnTypes, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL);
		
	}
}	
}
