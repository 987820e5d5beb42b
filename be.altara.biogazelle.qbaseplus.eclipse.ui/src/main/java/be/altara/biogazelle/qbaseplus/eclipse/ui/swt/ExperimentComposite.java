package be.altara.biogazelle.qbaseplus.eclipse.ui.swt;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.swt.DisposedListenerComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract parent class for all composites that display data for an experiment.
 * 
 */
public abstract class ExperimentComposite extends DisposedListenerComposite implements ExperimentProvider
{

    /**
     * Constructor
     * 
     * @param parent The composite parent.
     */
    public ExperimentComposite(Composite parent, Experiment experiment)
    {
        this(parent, SWT.NONE, experiment);
    }

    /**
     * Constructor
     * 
     * @param parent The composite parent.
     * @param style The style to use.
     */
    public ExperimentComposite(Composite parent, int style, Experiment experiment)
    {
        super(parent, style);
        // Subclasses may replace this layout in createControls, as the stack layout subclass does.
        setLayout(new FillLayout());
        // The experiment is assigned before createControls so subclasses can call getExperiment
        // while building controls. Subclass fields are still unset at that point, because their
        // initializers run only after this constructor returns.
        this.experiment = experiment;
        createControls();
    }

    /**
     * Create the controls
     */
    protected abstract void createControls();

    /**
     * @see ExperimentProvider#getExperiment()
     */
    public final Experiment getExperiment()
    {
        return this.experiment;
    }

    private Experiment experiment;
}
