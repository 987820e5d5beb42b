/*
 * Builds the reference samples page of copy number analysis. createControl creates the composite,
 * lays it out and listens to each editable control, so the page is complete only while none of
 * them is INVALID. setVisible hands the composite the provider's selected experiment before the
 * base class changes visibility. applyDirtyBeedControls applies pending edits. The page reports
 * that it cannot move on to a next page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.pages.aim;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardHelpInfoFactory;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardIdentifierFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.GeneralWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim.CopyNumberAnalysisReferenceSamplesComposite;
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

public final class CopyNumberAnalysisReferenceSamplesPage extends GeneralWizardPage {

    private CopyNumberAnalysisReferenceSamplesComposite referenceSamplesComposite;

    private Experiment experiment;

    /**
     * One listener is shared by all editable controls and rescans them on any change. For example,
     * two controls with one INVALID leave the page incomplete until a later change finds none
     * INVALID.
     */
    private BeedControlListener beedControlListener =
        new BeedControlListener() {
            public void beedControlChanged(BeedControlEvent beedcontrolEvent) {
                setPageComplete(!hasInvalidBeedControls());
            }
        };

    public CopyNumberAnalysisReferenceSamplesPage() {
        super("AIM copy number analysis reference samples");

        this.setTitle(AnalysisWizardIdentifierFactory.getTitleForCopyNumberAnalysisReferenceSamples());
        this.setHelpInfo(AnalysisWizardHelpInfoFactory.getReferenceSamplesHelpInfo());
    }

    @Override
    public void createControl(Composite parent) {
        // The composite receives the experiment field as it stands at this point; later
        // experiments arrive through setVisible.
        this.referenceSamplesComposite = new CopyNumberAnalysisReferenceSamplesComposite(parent, SWT.NONE, this.experiment);
        this.setControl(this.referenceSamplesComposite);

        this.referenceSamplesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final GridLayout layout = new GridLayout();
        this.referenceSamplesComposite.setLayout(layout);

        for (Iterator<? extends EditableBeedControl> iterator = this.referenceSamplesComposite.getBeedControls().iterator(); iterator.hasNext();) {
            final EditableBeedControl editableBeedControl = iterator.next();
            editableBeedControl.addListener(this.beedControlListener);
        }
    }

    /**
     * Returns true at the first INVALID control and false for an empty list.
     */
    public final boolean hasInvalidBeedControls() {
        for (EditableBeedControl editableBeedControl : this.referenceSamplesComposite.getBeedControls()) {
            if (editableBeedControl.getState() == BeedControl.State.INVALID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only controls reporting a dirty state are applied.
     */
    public final void applyDirtyBeedControls() {
        for (EditableBeedControl editableBeedControl : this.referenceSamplesComposite.getBeedControls()) {
            if (editableBeedControl.getState().isDirty()) {
                editableBeedControl.apply();
            }
        }
    }

    @Override
    public boolean canFlipToNextPage() {
        return false;
    }

    /**
     * Requires createControl to have run, since the composite is used directly.
     */
    @Override
    public void setVisible(boolean visible) {
        this.referenceSamplesComposite.setSelectedExperiment(
                AnalysisWizardProvider.getInstance().getSelectedExperiment());
        super.setVisible(visible);
    }
}
