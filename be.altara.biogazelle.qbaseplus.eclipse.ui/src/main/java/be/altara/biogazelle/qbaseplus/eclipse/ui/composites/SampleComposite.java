/*
 * Builds a scrollable editor form for one sample and binds each child composite to that sample's
 * beeds. createControls creates the children, hands them the beeds, and then registers every
 * control returned by getBeedControls with the editor. widgetDisposed undoes this: it unregisters
 * the same controls, passes null to each child, and finally calls the superclass. Both methods go
 * through the three child fields, so createControls must have run before widgetDisposed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractSampleContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample.SampleCustomNormalizationFactorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample.SampleNameComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.sample.SampleTypeGroupComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Editor page for one Sample: its name, sample type with the standard and positive control
 * quantities, and its custom normalization factor, each edited through a beed control that is
 * registered with the editor. createControls must be called after construction.
 */
public class SampleComposite
    extends AbstractSampleContainerEditorComposite {

    public SampleComposite(Composite compositeedController, BeedControlEditor controller, Sample sample) {
        super(compositeedController, controller, sample);
    }

    /**
     * These stay null until createControls runs, and getBeedControls dereferences all three, so
     * calling it earlier throws NullPointerException.
     */
    private SampleNameComposite sampleNameComposite = null;
    private SampleTypeGroupComposite sampleTypeGroupComposite = null;
    private SampleCustomNormalizationFactorComposite sampleCustomNormalizationFactorComposite = null;

    @Override
    public final void createControls() {
        // FillLayout makes the single scrolled composite take the whole editor area.
        getComposite().setLayout(new FillLayout());

        // The bars appear only when the content's size exceeds the visible area.
        ScrolledComposite scrolledComposite = new ScrolledComposite(getComposite(), SWT.V_SCROLL | SWT.H_SCROLL);
        Composite propertiesComposite = new Composite(scrolledComposite, SWT.NULL);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        propertiesComposite.setLayout(gridLayout);
        scrolledComposite.setContent(propertiesComposite);

        Group propertiesGroup = createGroup(propertiesComposite, "Properties");
        sampleNameComposite = new SampleNameComposite(propertiesGroup, SWT.NONE);
        sampleNameComposite.setSampleName(getSample().name);

        // This child is placed straight in propertiesComposite without a wrapping group, because
        // it builds its own titled group inside itself.
        sampleTypeGroupComposite = new SampleTypeGroupComposite(propertiesComposite, SWT.NONE);
        sampleTypeGroupComposite.setSampleType(getSample().sampleType);
        sampleTypeGroupComposite.setQuantity(getSample().quantity);
        sampleTypeGroupComposite.setPositiveControlQuantity(getSample().quantityPositiveControl);

        Group normalizationGroup = createGroup(propertiesComposite, "Normalization");
        sampleCustomNormalizationFactorComposite = new SampleCustomNormalizationFactorComposite(normalizationGroup, SWT.NONE);
        sampleCustomNormalizationFactorComposite.setSample(getSample());

        // The scrolled composite does not resize its content here, so the content gets its
        // preferred size explicitly. This must come after every child is added; otherwise the size
        // misses later groups and they are clipped with no scrolling to reach them.
        propertiesComposite.setSize(propertiesComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // Registration comes last so that every control is already bound to its sample beed when
        // the editor receives it.
        for (EditableBeedControl<?, ?, ?, ?> beedControl : getBeedControls()) {
            registerBeedControl(beedControl);
        }
    }

    /**
     * Mirrors createControls: every registered control is released and unbound from the sample.
     */
    @Override
    public final void widgetDisposed() {
        for (EditableBeedControl<?, ?, ?, ?> beedControl : getBeedControls()) {
            unregisterBeedControl(beedControl);
        }
        // Unbinding follows unregistering, so the editor drops the controls before the children
        // let go of the sample's beeds. The superclass is called only after that.
        sampleNameComposite.setSampleName(null);
        sampleTypeGroupComposite.setSampleType(null);
        sampleTypeGroupComposite.setQuantity(null);
        sampleTypeGroupComposite.setPositiveControlQuantity(null);
        sampleCustomNormalizationFactorComposite.setSample(null);
        super.widgetDisposed();
    }

    /**
     * Each group has two columns, label and field, and fills the row's width without growing
     * vertically.
     */
    private static Group createGroup(Composite parent, String text) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(text);
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        return group;
    }

    /**
     * New list on every call: name, quantity, positive control quantity, custom normalization
     * factor.
     */
    private Collection<EditableBeedControl<?, ?, ?, ?>> getBeedControls() {
        // The controls are gathered in child order: the name, then the type group's two
        // quantities, then the normalization factor.
        Collection<EditableBeedControl<?, ?, ?, ?>> controls = new ArrayList<EditableBeedControl<?, ?, ?, ?>>();
        controls.addAll(sampleNameComposite.getBeedControls());
        controls.addAll(sampleTypeGroupComposite.getBeedControls());
        controls.addAll(sampleCustomNormalizationFactorComposite.getBeedControls());
        return controls;
    }

}
