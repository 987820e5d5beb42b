package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.TargetRunAmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.RunComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetRunComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.widgets.Composite;

/**
 * Different views for the AmplificationEfficiencies table can be chosen from the
 * dropdow list.
 * 
 * This class will draw a spreadsheet with amplificationefficiencies from different 
 * target-run combinations. Each target-run combination is an orthogonal dimension 
 * that belongs bioGazelle semantics. 
 * 
 */
public final class TargetRunAmplificationEfficiencyGrid extends
                                                   AmplificationEfficiencyGrid {
    /***************************************
     * Listeners
     ***************************************/
    /**
     * Listens to changes in the target-run combinations of the experiment.
     */
    private Listener<Event> experimentListener;
    
    /**
     * View for the specific amplification Efficiency table
     * @param parent containing composite
     * @param experiment containing experiment
     */
    public TargetRunAmplificationEfficiencyGrid(Composite parent,
            Experiment experiment) {
        super(parent, experiment);
    }
    
    @Override
    protected final void addListeners() {
        // The listener is kept in a field so that removeListeners can detach the same instance.
        experimentListener = new Listener<Event>() {

            public void beedChanged(Event event) {
                // Any change to the experiment's target-run combinations rebuilds the whole grid.
                handleAmplificationEfficiencyGridContentChanged();
            }
        };
        // Only the combinations are observed. Changes to the runs themselves reach the grid only
        // through this beed.
        getExperiment().allTargetRunCombinations.addListener(experimentListener);
    }

    @Override
    protected final void createAmplificationEfficiencyGridRows() {
        // Rows are grouped by run in RunComparator order, and within each run by
        // TargetRunComparator. For example, runs R1 and R2 with two combinations each give four
        // rows, with R1's two rows first.
        List<Run> runs = new ArrayList<Run>(getExperiment().runs.get());
        Collections.sort(runs, new RunComparator());
        for (Run run : runs) {
            // Each run's combinations are copied before sorting so that the run's own collection
            // is not reordered.
            List<TargetRunCombination> trcs = new ArrayList<TargetRunCombination>(
                run.getTargetRunCombinations());
            Collections.sort(trcs, new TargetRunComparator());
            for (TargetRunCombination trc : trcs) {
                // A combination without a target gets no row, so a run whose combinations all lack
                // a target contributes nothing.
                if (trc.getTarget() != null) {
                    TargetRunAmplificationEfficiencyGridRow row = 
                        new TargetRunAmplificationEfficiencyGridRow(trc);
                    row.setGridEditor(this);
                    addRow(row);
                }
            }
        }
    }

    @Override
    protected final void removeListeners() {
        // This detaches the instance registered in addListeners, so addListeners must have run
        // first.
        getExperiment().allTargetRunCombinations
            .removeListener(experimentListener);
    }
}
