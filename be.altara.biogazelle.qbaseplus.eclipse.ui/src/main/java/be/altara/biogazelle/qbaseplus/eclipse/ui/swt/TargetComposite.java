/*
 * Base for composites tied to one target. The constructor applies a fill layout, stores the
 * target, and only then calls the subclass's createControls, so createControls can read getTarget.
 * getExperiment derives the experiment from the target and returns null when the target is null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.swt;

import be.altara.biogazelle.qbaseplus.eclipse.ui.model.TargetProvider;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.ui.swt.DisposedListenerComposite;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class TargetComposite extends DisposedListenerComposite implements TargetProvider
{

    public TargetComposite(Composite parent, int style, Target target)
    {
        super(parent, style);
        setLayout(new FillLayout());
        this.target = target;
        // Because this runs inside the constructor, subclass field initialisers have not run yet
        // when createControls executes.
        createControls();
    }




    /**
     * Create the controls
     */
    protected abstract void createControls();




    /**
     * @see TargetProvider#getTarget()
     */
    public final Target getTarget()
    {
        return this.target;
    }


    /**
     * @return the experiment of the target, or null if there is no target
     */
    public final Experiment getExperiment()
    {
        return (getTarget() == null) ? null : getTarget().experiment.getOne();
    }




    private Target target;

}
