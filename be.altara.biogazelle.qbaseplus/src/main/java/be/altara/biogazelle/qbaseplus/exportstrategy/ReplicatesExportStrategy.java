/*
 * Writes a "Replicates" sheet. It starts with a fixed header of eight labels, then adds one row
 * per well of every non-empty target-sample combination. Combinations are sorted with
 * TargetSampleCombinationComparator, and the wells of each combination follow the order in which
 * its well collection yields them. A row gives the combination text, the well position, an
 * included flag, the target, sample and run names, the sample type and the Cq value. The ID_
 * constants index both HEADER_LABELS and COLUMN_TYPES, so all three must change together when a
 * column is added or moved.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetSampleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.expression.number.real.RealBeed;

/**
 * List of replicate well groups and the wells that belong to them.
 */
public class ReplicatesExportStrategy extends AbstractExperimentExportStrategy {
private static final String SHEET_NAME = "Replicates";

/**
 * The length of this array also sets the size of each data row.
 */
private static final String[] HEADER_LABELS = new String[] { "name", "well", "included",
																													  "target", "sample", "run", "sample type", "Cq" };

// column IDs
private static final int ID_NAME = 0;
private static final int ID_WELL = 1;
private static final int ID_INCLUDED = 2;
private static final int ID_TARGET = 3;
private static final int ID_SAMPLE = 4;
private static final int ID_RUN = 5;
private static final int ID_SAMPLE_TYPE = 6;
private static final int ID_CQ = 7;

/**
 * The included column shows "N" for a well marked excluded and "Y" otherwise.
 */
private static final String FLAG_INCLUDED_YES = "Y";
private static final String FLAG_INCLUDED_NO = "N";

/**
 * Only the last column, Cq, is typed DOUBLE; the other seven are written as text.
 */
private static final ExportColumnType[] COLUMN_TYPES = new ExportColumnType[] { ExportColumnType.STRING,
																																								ExportColumnType.STRING, ExportColumnType.STRING, ExportColumnType.STRING,
																																								ExportColumnType.STRING, ExportColumnType.STRING,
																																								ExportColumnType.STRING, ExportColumnType.DOUBLE };
/**
 *
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The Experiment that will be exported.
 * @throws IOException
 *             An exception occurred while writing the file.
 */
public static final void exportReplicates(Exporter exporter, Experiment experiment)
		throws IOException {
	ReplicatesExportStrategy strategy = new ReplicatesExportStrategy(exporter, experiment);
	strategy.export();
}

/**
 * Instantiates an ReplicatesExportStrategy.
 */
ReplicatesExportStrategy(Exporter exporter, Experiment experiment) {
	super(exporter, experiment);
	
	getExporter().setSheetName(SHEET_NAME);
}

@Override
protected final void exportContents() {
	// header table
	getExporter().writeRowArray(HEADER_LABELS);
	
	// data rows - we ignore empty target sample combinations
	List<TargetSampleCombination> tscs = new ArrayList<TargetSampleCombination>(
			getExperiment().notEmptyTargetSampleCombinations.get());
	
	Collections.sort(tscs, new TargetSampleCombinationComparator());

	for(TargetSampleCombination tsc : tscs) { 
		Target target = tsc.getTarget();
		Sample sample = tsc.getSample();
		List<Well> wells = new ArrayList<Well>(tsc.wells.get());
		// One array serves every well of the combination; each pass reassigns all eight slots
		// before writing, so no value from the previous well is carried into the next row.
		Object[] rowData = new Object[HEADER_LABELS.length];
		for(Well well : wells) {
			Run run = well.getRun();
			// The combination name is repeated on every well row, so each row can be read on its
			// own.
			rowData[ID_NAME] = TargetSampleUtil.getText(target, sample);
			rowData[ID_WELL] = getWellPositionText(well);
			rowData[ID_INCLUDED] = getWellIncludedText(well);
			// A missing target, sample or run leaves an empty cell rather than failing.
			rowData[ID_TARGET] = target != null ? target.name.get() : null;
			rowData[ID_SAMPLE] = sample != null ? sample.name.get() : null;
			rowData[ID_RUN] = run != null ? run.name.get() : null;
			rowData[ID_SAMPLE_TYPE] = sample != null ? sample.sampleType.get().getDescription() : null;
			rowData[ID_CQ] = getValue((RealBeed) well.cq);
			
			getExporter().writeRow(rowData, COLUMN_TYPES, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL);
		}
	
	}
	
}

private String getWellPositionText(Well well) {
	// A null well gives a null cell; otherwise the stored position text is returned as is.
	if(well == null || well.position.get() == null)
		return null;
	return well.position.get();
}

/**
 * Returns null for a null well, so the cell stays empty instead of defaulting to "Y".
 */
private String getWellIncludedText(Well well) {
	if(well != null)
		return well.excluded.getboolean() ? FLAG_INCLUDED_NO : FLAG_INCLUDED_YES;
	return null;
}
}
