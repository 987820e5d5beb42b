/*
 * Stores the statistics result given at construction and returns it from getStatisticsResult, so
 * editor composites that extend this class act as a StatisticsResultProvider without keeping their
 * own field. The parent and editor go unchanged to the base composite constructor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractBeedControlEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.StatisticsResultProvider;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.widgets.Composite;

/**
 * Convenience-base class for a {@link BeedControlEditor} and
 * {@link StatisticsResultProvider}.
 *
 */
public abstract class AbstractStatisticsResultProviderEditorComposite
extends AbstractBeedControlEditorComposite
implements StatisticsResultProvider {

    /**
     * This is set only in the constructor and never reassigned here, so it holds whatever the
     * caller passed, including null.
     */
    private StatisticsResult statisticsResult;

    protected AbstractStatisticsResultProviderEditorComposite(Composite parent,
            BeedControlEditor editor,
            StatisticsResult statisticsResult) {
        super(parent, editor);
        this.statisticsResult = statisticsResult;
    }

    @Override
    public StatisticsResult getStatisticsResult() {
        return this.statisticsResult;
    }
}
