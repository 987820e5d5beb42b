package be.altara.biogazelle.qbaseplus.eclipse.ui.swt;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.eclipse.ui.swt.DisposedListenerComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class StatisticsResultComposite extends DisposedListenerComposite
{

    /**
     * Error message that is shown when the overviews become invalid.
     */
    protected static final String INVALID_MESSAGE = 
        "The results in this screen have become invalid because the settings are incompatible with the " +
        "current experiment contents.";
    
    public StatisticsResultComposite(Composite parent, StatisticsResult statisticsResult)
    {
        super(parent, SWT.NONE);
        // Assigned before createControls so subclasses can call getStatisticsResult and
        // getExperiment while building controls. Unlike the other composites, this one sets no
        // layout.
        this.statisticsResult = statisticsResult;
        createControls();
    }

    /**
     * @return the statistics result shown by this composite
     */
    public final StatisticsResult getStatisticsResult()
    {
        return this.statisticsResult;
    }

    /**
     * @return the experiment of the statistics result, or null if there is no statistics result
     */
    public final Experiment getExperiment()
    {
        // A null result gives a null experiment rather than an exception.
        return (getStatisticsResult() == null) ? null : getStatisticsResult().experiment.getOne();
    }

    /**
     * Create the controls
     */
    protected abstract void createControls();

    private StatisticsResult statisticsResult;

}
