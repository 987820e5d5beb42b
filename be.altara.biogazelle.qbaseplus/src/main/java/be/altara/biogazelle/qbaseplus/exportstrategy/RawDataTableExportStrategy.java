package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw data table with the relative quantities of each sample per target.
 */
public class RawDataTableExportStrategy extends AbstractExperimentExportStrategy {
private static final String HEADER_SAMPLES = "Samples";
private static final String HEADER_RQ = "RQ";
private static final String HEADER_SE_RQ = "SE(RQ)";
private static final String SHEET_NAME = "RawData";

private boolean includeError;

/**
 * Exports the raw data table, including the standard errors.
 * 
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The Experiment that will be exported.
 * @throws IOException
 *             An exception occurred while writing the file.
 */
public static final void exportNFAndError(Exporter exporter, Experiment experiment)
		throws IOException {
	RawDataTableExportStrategy strategy = new RawDataTableExportStrategy(exporter, experiment, true);

	strategy.export();
}

/**
 * Exports the raw data table, without the standard errors.
 * 
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The Experiment that will be exported.
 * @throws IOException
 *             An exception occurred while writing the file.
 */
public static final void exportNF(Exporter exporter, Experiment experiment)
		throws IOException {
	RawDataTableExportStrategy strategy = new RawDataTableExportStrategy(exporter, experiment, false);

	strategy.export();
}

/**
 * Instantiates an RawDataTableExportStrategy.
 * 
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The experiment that will be exported.
 */
private RawDataTableExportStrategy(Exporter exporter, Experiment experiment, boolean includeError) {
	super(exporter, experiment);
	this.includeError = includeError;
	getExporter().setSheetName(SHEET_NAME);
}

@Override
protected void exportContents() {
	List<Target> sortedTargets = ModifyUtil.getSortedTargets(getExperiment());
	List<Sample> sortedSamples = ModifyUtil.getSortedSamples(getExperiment());

	// create the header
	List<String> header = new ArrayList<String>();
	header.add(HEADER_SAMPLES);
	for(Target target : sortedTargets) {
		header.add(target.name.get() + " " + HEADER_RQ);
		// With errors included, each target takes two adjacent columns, RQ then SE(RQ). The row
		// loop below has to add cells in the same pairing.
		if(includeError)
			header.add(target.name.get() + " " + HEADER_SE_RQ);
	}
	getExporter().writeRow(header);

	// write row for each contents
	for(Sample sample : sortedSamples) {
		List<Object> rowData = new ArrayList<Object>();
		List<ExportColumnType> columnTypes = new ArrayList<ExportColumnType>();
		
		rowData.add(sample.name.get());
		columnTypes.add(ExportColumnType.STRING);
		// A missing combination still adds one or two cells, so the columns keep matching the
		// header. For 3 targets with errors, every row has 1 + 3 × 2 = 7 cells.
		for(Target target : sortedTargets) {
			TargetSampleCombination tsc = sample.getTargetSampleCombination(target);

			// RQ data
			rowData.add(format(tsc == null ? null : tsc.relativeQuantity.getDouble()));
			columnTypes.add(ExportColumnType.DOUBLE);

			// SE(RQ) data
			if(includeError) {
				rowData.add(format(tsc == null ? null : tsc.standardErrorRelativeQuantity.getDouble()));
				columnTypes.add(ExportColumnType.DOUBLE);
			}
		}
		// Raw RQ values use the scientific format rather than the normal one used by the other
		// tables.
		getExporter().writeRow(rowData, columnTypes, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC);
	}
}

/**
 * NaN becomes null, so the cell comes out blank instead of as a NaN number. A null input stays
 * null.
 */
private Double format(Double value) {
	return value != null && Double.isNaN(value.doubleValue()) ? null : value;
}
}
