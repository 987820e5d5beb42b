package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List of samples with their name, type, description, quantity, normalization factor, positive control quantity
 * and the values of all sample properties.
 */
public class SamplesExportStrategy extends AbstractExperimentExportStrategy {
private static final String[] HEADER_LABELS =
		new String[] { "name", "type", "description", "quantity", "normalization factor", "positive control quantity" };
private static final ExportColumnType[] COLUMN_TYPES =
		new ExportColumnType[] { ExportColumnType.STRING, ExportColumnType.STRING, ExportColumnType.STRING, ExportColumnType.DOUBLE, ExportColumnType.DOUBLE, ExportColumnType.DOUBLE };

private static final String SHEET_NAME = "Samples";

/**
 *
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The Experiment that will be exported.
 * @throws IOException
 *             An exception occurred while writing the file.
 */
public static final void exportSamples(Exporter exporter, Experiment experiment)
		throws IOException {
	SamplesExportStrategy strategy = new SamplesExportStrategy(exporter,
			experiment);
	strategy.export();
}

/**
 * Instantiates an SamplesExportStrategy.
 */
SamplesExportStrategy(Exporter exporter, Experiment experiment) {
	super(exporter, experiment);
	getExporter().setSheetName(SHEET_NAME);
}

@Override
protected void exportContents() {
	// set up samples property names
	List<String> samplePropertyNames = new ArrayList<String>(getExperiment().allSamplePropertyNames.get());
	// The property names are sorted once, so the extra header columns and each row's property
	// cells come in the same order.
	Collections.sort(samplePropertyNames);

	// The header is copied into a new ArrayList because Arrays.asList returns a fixed size list,
	// which would reject addAll.
	List<String> headers = new ArrayList<String>(Arrays.asList(HEADER_LABELS));
	headers.addAll(samplePropertyNames);
	
	getExporter().writeRow(headers);

	// write out samples
	List<Sample> sortedSamples = ModifyUtil.getSortedSamples(getExperiment());
	for(Sample sample: sortedSamples) {
		List<Object> rowData = new ArrayList<Object>();
		List<ExportColumnType> columnTypes = new ArrayList<ExportColumnType>();
		
		// populate the default columns
		rowData.add(sample.name.get());
		rowData.add(sample.sampleType.get().getDescription());
		rowData.add(sample.description.get());
		rowData.add(sample.quantity.get());
		rowData.add(sample.customNormalizationFactor.get());
		rowData.add(sample.quantityPositiveControl.get());		
		
		// These six types match the six default cells added above, by position. Property cells
		// that follow are always typed STRING.
		columnTypes.addAll(Arrays.asList(COLUMN_TYPES));
		//populate the sample property columns
		for (int i = 0; i < samplePropertyNames.size(); i++) {
				rowData.add(sample.properties.get(samplePropertyNames.get(i)));
				columnTypes.add(ExportColumnType.STRING);
		}
		getExporter().writeRow(rowData, columnTypes, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL);
	}
}
}
