/*
 * Serves as the base editor part for a statistics result, where the result is the data model of
 * the editor input; T is the main composite type and N the tree node type. addListeners and
 * removeListeners attach and detach the input listener on the result's name, so changes to the
 * name are reported to that listener. Both must be used on the same result to stay paired.
 * getExperiment follows the result's experiment relation.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.AbstractLeafNodeEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.StatisticsResultProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

/**
 * Convenience-base class for a {@link BeedControlEditor} and
 * {@link StatisticsResultProvider}.
 * 
 */
public abstract class StatisticsResultProviderEditorPart<T extends AbstractStatisticsResultProviderEditorComposite, N extends EntityNode<StatisticsResult>>
        extends AbstractLeafNodeEditorPart<T, StatisticsResult, N>
        implements StatisticsResultProvider, ExperimentProvider {

    /**
     * @param nodeClass
     *            used for correctly filtering the findStrategy
     */
    public StatisticsResultProviderEditorPart(Class<N> nodeClass) {
        // The node class is passed to the base class unchanged.
        super(nodeClass);
    }

    // ----------------------
    // listeners on the name of the statistics result
    // ----------------------

    protected void addListeners() {
        getStatisticsResult().name.addListener(getInputListener());
    }

    protected void removeListeners() {
        getStatisticsResult().name.removeListener(getInputListener());
    }

    // ----------------------
    // implements StatisticsResultProvider
    // ----------------------

    @Override
    public final StatisticsResult getStatisticsResult() {
        // Because this method is final, the listener methods and getExperiment always use the
        // result held by the editor input.
        return getEditorInput().getDataModel();
    }

    @Override
    public Experiment getExperiment() {
        // It returns null when there is no result instead of dereferencing it. Otherwise it
        // returns the single experiment linked to the result.
        return getStatisticsResult() != null
            ? getStatisticsResult().experiment.getOne()
                : null;
    }

}
