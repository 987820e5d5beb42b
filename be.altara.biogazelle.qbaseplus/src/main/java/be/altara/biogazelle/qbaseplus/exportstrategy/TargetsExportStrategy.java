/*
 * Writes an experiment's targets to a sheet named "Targets": a header row, then one row per target
 * with its name and the description of its target type. The static exportTargets entry point
 * builds a strategy and calls the inherited export on it. The constructor names the exporter's
 * sheet first, and exportContents, an override of the base class, writes the rows.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TargetsExportStrategy
    extends AbstractExperimentExportStrategy {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final String[] HEADER_LABELS = {
        "name",
        "type"
    };

    private static final String SHEET_NAME = "Targets";

    public static final void exportTargets(Exporter exporter, Experiment experiment)
    throws IOException {
        new TargetsExportStrategy(exporter, experiment).export();
    }

    /*******************************************/
    /**   Constructor                          */
    /*******************************************/

    TargetsExportStrategy(Exporter exporter, Experiment experiment) {
        super(exporter, experiment);

        // The sheet name is set during construction, so it is already in place when exportTargets
        // calls export() on the new instance.
        getExporter().setSheetName(SHEET_NAME);
    }

    /****************************/
    /**  Export Contents        */
    /****************************/

    @Override
    protected void exportContents() {
        getExporter().writeRowArray(HEADER_LABELS);

        // Rows follow the order of the list this call returns.
        List<Target> targets = ModifyUtil.getSortedTargets(getExperiment());
        for (Target target : targets) {
            List<String> row = new ArrayList<String>();

            row.add(target.name.get());
            row.add(target.targetType.get().getDescription());

            getExporter().writeRow(row);
        }
    }
}
