/*
 * Keeps the sample that a composite edits and exposes it through getSample. The reference is set
 * once in the constructor and is not changed anywhere in this class.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.model.SampleProvider;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractSampleContainerEditorComposite
    extends AbstractBeedControlEditorComposite
    implements SampleProvider {

    protected AbstractSampleContainerEditorComposite(Composite compositeedController, BeedControlEditor controller, Sample sample) {
        super(compositeedController, controller);
        this.sample = sample;
    }

    private Sample sample;

    public final Sample getSample() {
        return sample;
    }

}
