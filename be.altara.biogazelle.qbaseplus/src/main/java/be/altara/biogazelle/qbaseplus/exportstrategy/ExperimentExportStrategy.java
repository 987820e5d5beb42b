/*
 * Exports a whole experiment as nine consecutive sections, from properties and settings through to
 * CNRQ values, then finishes the output once. Each section strategy sets its sheet name in its
 * constructor. writeSheet then calls setupOutput, so the new sheet or CSV section starts under
 * that name.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.IOException;
import java.io.UncheckedIOException;

public class ExperimentExportStrategy extends AbstractExperimentExportStrategy {

    /**
     * IOExceptions raised inside exportContents arrive wrapped in UncheckedIOException. They are
     * unwrapped here so callers receive the checked exception.
     */
    public static final void exportAll(Exporter exporter, Experiment experiment) throws IOException {
        try {
            new ExperimentExportStrategy(exporter, experiment).exportContents();
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    private ExperimentExportStrategy(Exporter exporter, Experiment experiment) {
        super(exporter, experiment);
    }

    @Override
    protected void exportContents() {
        try {
            writeSheet(new ExperimentPropertiesExportStrategy(getExporter(), getExperiment()));
            writeSheet(new ExperimentSettingsExportStrategy(getExporter(), getExperiment()));
            writeSheet(new SamplesExportStrategy(getExporter(), getExperiment()));
            writeSheet(new TargetsExportStrategy(getExporter(), getExperiment()));
            writeSheet(new ReplicatesExportStrategy(getExporter(), getExperiment()));
            writeSheet(new ReferenceTargetStabilitiesExportStrategy(getExporter(), getExperiment()));
            writeSheet(new AmplificationEfficiencyExportStrategy(getExporter(), getExperiment()));
            writeSheet(new NormalizationFactorsExportStrategy(getExporter(), getExperiment()));
            writeSheet(new CNRQExportStrategy(getExporter(), getExperiment(), true, true, false));
            getExporter().finishOutput();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void writeSheet(AbstractExperimentExportStrategy es) {
        // The strategy passed in was constructed, and so set its sheet name, before this call.
        // That is why setupOutput runs first and the section's contents follow.
        getExporter().setupOutput();
        es.exportContents();
    }
}
