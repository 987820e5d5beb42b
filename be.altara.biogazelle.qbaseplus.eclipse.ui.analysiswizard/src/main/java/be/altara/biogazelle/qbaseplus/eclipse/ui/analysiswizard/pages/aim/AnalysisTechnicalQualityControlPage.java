/*
 * Provides a technical quality control wizard page whose editable controls decide whether the page
 * is complete. createControl builds the composite from the experiment given earlier through
 * setSelectedExperiment, and registers one shared change listener on every editable control. Each
 * change rechecks all controls and marks the page incomplete while any of them is INVALID.
 * setVisible refreshes the composite with the provider's selected experiment, adds its listeners
 * on show and removes them on hide. Callers can apply pending edits with applyDirtyBeedControls
 * and ask whether either editor button was requested.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.AnalysisTechnicalQualityControlComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.util.Iterator;

import org.beedraz.eclipse.ui.jface.BeedControl;
import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Gene expression analysis technical control page
 *
 */
public class AnalysisTechnicalQualityControlPage extends GeneralWizardPage {

    private Experiment experiment;

    private AnalysisTechnicalQualityControlComposite technicalQualityControlComposite;

    /**
     * One listener is shared by every editable control, and a change on any one of them rescans
     * them all. For example, with three controls of which one is INVALID, the page becomes
     * incomplete. It turns complete again on the first change after none is INVALID.
     */
    private BeedControlListener beedControlListener =
        new BeedControlListener() {
            public void beedControlChanged(BeedControlEvent beedcontrolEvent) {
                setPageComplete(!hasInvalidBeedControls());
            }
        };

    public AnalysisTechnicalQualityControlPage(String analysisWizardPage) {
        super(analysisWizardPage);
        this.setHelpInfo(AnalysisWizardHelpInfoFactory.getTechnicalQualityControlHelpInfo());
    }


    /**
     * setSelectedExperiment must be called before this, since the experiment field is read here
     * once and handed to the composite's constructor.
     */
    public void createControl(Composite parent) {
        this.technicalQualityControlComposite = new AnalysisTechnicalQualityControlComposite(parent, SWT.NONE, this.experiment);
        this.setControl(this.technicalQualityControlComposite);

        this.technicalQualityControlComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final GridLayout layout = new GridLayout();
        this.technicalQualityControlComposite.setLayout(layout);

        for (Iterator<? extends EditableBeedControl> iterator = this.technicalQualityControlComposite.getBeedControls().iterator(); iterator.hasNext();) {
            final EditableBeedControl editableBeedControl = iterator.next();
            editableBeedControl.addListener(this.beedControlListener);
        }
    }

    public void setSelectedExperiment(Experiment selectedExperiment) {
        this.experiment = selectedExperiment;
    }

    /**
     * Requires createControl to have run. On both show and hide, the composite gets its experiment
     * from the shared provider, not from the stored field. The base call comes last, so listeners
     * are added or removed before visibility changes.
     */
    public void setVisible(boolean visible) {
        this.technicalQualityControlComposite.setSelectedExperiment(AnalysisWizardProvider.getInstance().getSelectedExperiment());

        if (visible) {
            this.addListenersTechnicalQualityControlComposite();
        }
        else {
            this.removeListenersTechnicalQualityControlComposite();
        }
        super.setVisible(visible);
    }

    private void removeListenersTechnicalQualityControlComposite() {
        this.technicalQualityControlComposite.removeTextFocusListener();
        this.technicalQualityControlComposite.removeListeners();
    }

    private void addListenersTechnicalQualityControlComposite() {
        this.technicalQualityControlComposite.addTextFocusListener(this.createFocusListener());
        this.technicalQualityControlComposite.addListeners();
    }

    /**
     * Only controls whose state reports dirty are applied; clean controls are left alone.
     */
    public final void applyDirtyBeedControls() {
        for (EditableBeedControl editableBeedControl : this.technicalQualityControlComposite.getBeedControls()) {
            if (editableBeedControl.getState().isDirty()) {
                editableBeedControl.apply();
            }
        }
    }

    /**
     * Returns true at the first INVALID control. An empty control list yields false, which leaves
     * the page completable.
     */
    public final boolean hasInvalidBeedControls() {
        for (EditableBeedControl editableBeedControl : this.technicalQualityControlComposite.getBeedControls()) {
            if (editableBeedControl.getState() == BeedControl.State.INVALID) {
                return true;
            }
        }
        return false;
    }


    /*
     *  Buttons
     */
    public boolean isUserRequestingToOpenReplicateEditor() {
        return this.technicalQualityControlComposite.isUserRequestingToOpenReplicateEditor();
    }

    public boolean isUserRequestingToOpenPlusMinusEditor() {
        return this.technicalQualityControlComposite.isUserRequestingToOpenPlusMinusEditor();
    }


    /**
     * Each call builds a new listener. It forwards every focus change to the container's
     * disableDefaultButton with the same flag, so the default button is held off while a text
     * field has focus.
     */
    private AnalysisTechnicalQualityControlComposite.TextFocusListener createFocusListener() {
        AnalysisTechnicalQualityControlComposite.TextFocusListener focusListener = new AnalysisTechnicalQualityControlComposite.TextFocusListener() {

            @Override
            public void textHasFocus(boolean hasFocus) {
                getContainer().disableDefaultButton(hasFocus);
            }
        };
        return focusListener;
    }
}
