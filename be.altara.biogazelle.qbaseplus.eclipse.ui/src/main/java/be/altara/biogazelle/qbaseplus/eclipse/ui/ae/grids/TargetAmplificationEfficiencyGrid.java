package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.TargetAmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Different views for the AmplificationEfficiencies table can be chosen from the
 * dropdow list.
 * 
 * This class will draw a spreadsheet with amplificationefficiencies from the
 * different targets of the experiment.
 * 
 */
public final class TargetAmplificationEfficiencyGrid extends
                                                   AmplificationEfficiencyGrid {
    /***************************************
     * Listeners
     ***************************************/
    /**
     * Listens to changes in the targets.
     */
    private Listener<SetEvent<Target>> targetsListener;
    
    /**
     * View for the specific amplification Efficiency table
     * @param parent containing composite
     * @param experiment containing experiment
     */
    public TargetAmplificationEfficiencyGrid(Composite parent,
            Experiment experiment) {
        super(parent, experiment);
    }
    
    @Override
    protected final void addListeners() {
        // The listener is kept in a field so that removeListeners can detach the same instance.
        targetsListener = new Listener<SetEvent<Target>>() {
            public void beedChanged(SetEvent<Target> event) {
                // Any change to the target set rebuilds the grid content.
                handleAmplificationEfficiencyGridContentChanged();
            }
        };
        getExperiment().allTargets.addListener(targetsListener);
    }

    @Override
    protected final void createAmplificationEfficiencyGridRows() {
        // The type is read once per rebuild and applied to every row created in this pass.
        AmplificationEfficiencyType aeType = getExperiment().calculatedAmplificationEfficiencyType
            .get();
        // The set is copied into a list so it can be sorted without touching the experiment's set.
        // TargetComparator fixes the row order.
        List<Target> targets = new ArrayList<Target>(getExperiment().allTargets.get());
        Collections.sort(targets, new TargetComparator());
        for (Target target : targets) {
            TargetAmplificationEfficiencyGridRow row = 
                new TargetAmplificationEfficiencyGridRow(target);
            row.setGridEditor(this);
            row.setAmplificationEfficiencyType(aeType);
            addRow(row);
        }
    }

    @Override
    protected final void removeListeners() {
        // This detaches the instance registered in addListeners, so addListeners must have run
        // first.
        getExperiment().allTargets
            .removeListener(targetsListener);
    }
}
