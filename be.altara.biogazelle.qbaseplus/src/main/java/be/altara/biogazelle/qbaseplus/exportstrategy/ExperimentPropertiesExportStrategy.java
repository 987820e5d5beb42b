/*
 * Writes the experiment's name and description as two name/value rows under a header row, in a
 * sheet named Experiment properties.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.IOException;
import java.util.Arrays;

public class ExperimentPropertiesExportStrategy extends AbstractExperimentExportStrategy {

    public static final void exportExperimentProperties(Exporter exporter, Experiment experiment) throws IOException {
        new ExperimentPropertiesExportStrategy(exporter, experiment).export();
    }

    private static final String[] HEADER_LABELS = {"name", "value"};
    private static final String SHEET_NAME = "Experiment properties";

    ExperimentPropertiesExportStrategy(Exporter exporter, Experiment experiment) {
        super(exporter, experiment);
        // The sheet name is set here so that a later setupOutput call creates the sheet under it.
        getExporter().setSheetName(SHEET_NAME);
    }

    @Override
    protected void exportContents() {
        getExporter().writeRowArray(HEADER_LABELS);
        getExporter().writeRow(Arrays.asList(new String[]{"name", getExperiment().name.get()}));
        getExporter().writeRow(Arrays.asList(new String[]{"description", getExperiment().description.get()}));
    }
}
