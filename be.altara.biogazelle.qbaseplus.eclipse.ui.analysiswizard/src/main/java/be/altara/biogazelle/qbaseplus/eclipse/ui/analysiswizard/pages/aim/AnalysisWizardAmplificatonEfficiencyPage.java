/*
 * Holds the shared behaviour of the amplification efficiency wizard pages and leaves the choice of
 * composite to subclasses through a factory method. createControl asks that factory for the
 * composite, lays it out and hooks a completeness listener onto each editable control. It also
 * removes the composite's listeners when the composite is disposed. setVisible refreshes the
 * composite with the provider's selected experiment and adds or removes its focus and other
 * listeners on show and hide. Subclasses read the experiment stored by setSelectedExperiment, so
 * that call must come before createControl.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisWizardAmplificatonEfficiencyComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.util.Iterator;

import org.beedraz.eclipse.ui.jface.BeedControl;
import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Gene expression Amplification efficiencies page
 *
 */
public abstract class AnalysisWizardAmplificatonEfficiencyPage extends GeneralWizardPage {

    private Experiment experiment;

    private AnalysisWizardAmplificatonEfficiencyComposite analysisWizardAmplificatonEfficiencyComposite;

    /**
     * Rescans all editable controls on each change and marks the page incomplete while any of them
     * is INVALID.
     */
    private BeedControlListener beedControlListener =
        new BeedControlListener() {
            public void beedControlChanged(BeedControlEvent beedcontrolEvent) {
                setPageComplete(!hasInvalidBeedControls());
            }
        };


    /**
     * Sets neither title nor help info; concrete pages do that in their own constructors.
     */
    protected AnalysisWizardAmplificatonEfficiencyPage(String analysisWizardPage) {
        super(analysisWizardPage);
    }


    @Override
    public void createControl(Composite parent) {
        // The factory runs once per createControl and its result is kept. The no-argument getter
        // used below therefore returns this same composite.
        this.analysisWizardAmplificatonEfficiencyComposite = this.getAnalysisWizardAmplificatonEfficiencyComposite(parent);
        this.setControl(this.analysisWizardAmplificatonEfficiencyComposite);

        this.analysisWizardAmplificatonEfficiencyComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final GridLayout layout = new GridLayout();
        this.analysisWizardAmplificatonEfficiencyComposite.setLayout(layout);

        for (Iterator<? extends EditableBeedControl> iterator = this.getAnalysisWizardAmplificatonEfficiencyComposite().getBeedControls().iterator(); iterator.hasNext();) {
            final EditableBeedControl editableBeedControl = iterator.next();
            editableBeedControl.addListener(this.beedControlListener);
        }

        // Removes the composite's listeners when the widget is disposed. This also covers disposal
        // while the page is still shown and no hide call has run.
        this.analysisWizardAmplificatonEfficiencyComposite.addDisposeListener(
            new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent disposeEvent) {
                    removeListenersAmplificationEfficiencyComposite();
                }
            });
    }

    /**
     * Subclasses create a new composite under the given parent here; within this class it is
     * called only from createControl.
     */
    protected abstract AnalysisWizardAmplificatonEfficiencyComposite getAnalysisWizardAmplificatonEfficiencyComposite(Composite parent);

    /**
     * Returns null until createControl has run.
     */
    protected AnalysisWizardAmplificatonEfficiencyComposite getAnalysisWizardAmplificatonEfficiencyComposite() {
        return this.analysisWizardAmplificatonEfficiencyComposite;
    }

    protected Experiment getExperiment() {
        return this.experiment;
    }

    public void setSelectedExperiment(Experiment selectedExperiment) {
        this.experiment = selectedExperiment;
    }

    /**
     * Depends on createControl having run first. On every call, show or hide, the experiment comes
     * from the shared provider. Listeners are added or removed before the base class changes
     * visibility.
     */
    @Override
    public void setVisible(boolean visible) {
        this.getAnalysisWizardAmplificatonEfficiencyComposite().setSelectedExperiment(
                AnalysisWizardProvider.getInstance().getSelectedExperiment());
        if (visible) {
            this.addListenersAmplificationEfficiencyComposite();
        }
        else {
            this.removeListenersAmplificationEfficiencyComposite();
        }

        super.setVisible(visible);
    }

    private void addListenersAmplificationEfficiencyComposite() {
        this.analysisWizardAmplificatonEfficiencyComposite.addTextFocusListener(this.createFocusListener());
        this.analysisWizardAmplificatonEfficiencyComposite.addListeners();
    }

    private void removeListenersAmplificationEfficiencyComposite() {
        this.analysisWizardAmplificatonEfficiencyComposite.removeTextFocusListener();
        this.analysisWizardAmplificatonEfficiencyComposite.removeListeners();
    }

    /**
     * Stops at the first INVALID control; with no controls the result is false.
     */
    public final boolean hasInvalidBeedControls() {
        for (EditableBeedControl editableBeedControl : this.getAnalysisWizardAmplificatonEfficiencyComposite().getBeedControls()) {
            if (editableBeedControl.getState() == BeedControl.State.INVALID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls apply only on controls whose state is dirty.
     */
    public final void applyDirtyBeedControls() {
        for (EditableBeedControl editableBeedControl : this.getAnalysisWizardAmplificatonEfficiencyComposite().getBeedControls()) {
            if (editableBeedControl.getState().isDirty()) {
                editableBeedControl.apply();
            }
        }
    }


    /*
     *  Buttons
     */
    public AnalysisWizardAmplificatonEfficiencyComposite.GeneExpressionUserAction getSelectedAction() {
        // Reads the action chosen in the composite, so the page must already have been created.
        return this.getAnalysisWizardAmplificatonEfficiencyComposite().getSelectedAction();
    }

    /**
     * Each call makes a fresh listener that forwards every focus change to the container's
     * disableDefaultButton with the same flag. The default button is thus held off while a text
     * field has focus.
     */
    private AnalysisWizardAmplificatonEfficiencyComposite.TextFocusListener createFocusListener() {
        AnalysisWizardAmplificatonEfficiencyComposite.TextFocusListener focusListener = new AnalysisWizardAmplificatonEfficiencyComposite.TextFocusListener() {

            @Override
            public void textHasFocus(boolean hasFocus) {
                getContainer().disableDefaultButton(hasFocus);
            }
        };
        return focusListener;
    }
}
