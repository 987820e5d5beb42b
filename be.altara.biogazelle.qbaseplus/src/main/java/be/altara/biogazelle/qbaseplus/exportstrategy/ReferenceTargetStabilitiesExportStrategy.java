package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Table with the stability measures (M and CV) of the reference targets.
 */
public class ReferenceTargetStabilitiesExportStrategy extends AbstractExperimentExportStrategy {
private static final String SHEET_NAME = "Reference Target Stability";

private static final String[] HEADER_LABELS = new String[] { "Reference Target", "M", "CV" };
/**
 * Column types line up with HEADER_LABELS by index, and each row below fills exactly these three
 * positions.
 */
private static final ExportColumnType[] COLUMN_TYPES = new ExportColumnType[] { ExportColumnType.STRING, ExportColumnType.DOUBLE, ExportColumnType.DOUBLE };

private static final String AVERAGE = "Average";
/**
 *
 * @param exporter
 *            The exporter that will export this experiment.
 * @param experiment
 *            The Experiment that will be exported.
 * @throws IOException
 *             An exception occurred while writing the file.
 */
public static final void exportReferenceTargetStabilities(Exporter exporter, Experiment experiment)
		throws IOException {
	ReferenceTargetStabilitiesExportStrategy strategy = new ReferenceTargetStabilitiesExportStrategy(exporter, experiment);
	strategy.export();
}

/**
 * Instantiates an ReferenceTargetStabilitiesExportStrategy.
 */
ReferenceTargetStabilitiesExportStrategy(Exporter exporter, Experiment experiment) {
	super(exporter, experiment);

	getExporter().setSheetName(SHEET_NAME);
}

@Override
protected void exportContents() {
	// The reference target collection is copied into a list before sorting, so the experiment's
	// own collection is not passed to the sort helper.
	List<Target> sortedReferenceTargets = ModifyUtil.getSortedTargets(new ArrayList<Target>(getExperiment().referenceTargets.get()));
	// header table
	getExporter().writeRowArray(HEADER_LABELS);

	// data rows
	for(Target target : sortedReferenceTargets) {
		Object[] row = new Object[3];
		row[0] = target.name.get();
		row[1] = target.targetStabilityMeasure.getDouble();
		row[2] = target.coefficientOfVariation.getDouble();
		
		getExporter().writeRow(row, COLUMN_TYPES, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL);
	}

	// last row containing averages
	Object[] row=new Object[3];
	row[0]=AVERAGE;
	row[1]= getExperiment().meanTargetStabilityMeasure.getDouble();
	row[2]= getExperiment().meanCoefficientOfVariation.getDouble();

	getExporter().writeRow(row, COLUMN_TYPES, AbstractExportStrategy.DECIMAL_FORMAT_NORMAL);
}
}
