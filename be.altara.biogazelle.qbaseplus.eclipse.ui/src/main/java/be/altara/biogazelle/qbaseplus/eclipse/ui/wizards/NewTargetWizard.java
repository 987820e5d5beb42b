package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that adds a new target to the experiment of the selected element. The properties page
 * and its beeds are those of EditTargetPropertiesWizard; the target type starts as the one given
 * by the handler (reference target or target of interest) and can still be changed on the page.
 */
public final class NewTargetWizard extends EditTargetPropertiesWizard {

    /** The error message */
    private static final String NEW_TARGET_ERROR = "Error while creating new target.";

    /** The experiment the target is added to; null when the selection holds none */
    private Experiment experiment;

    /**
     * @param targetType the type the new target starts with
     */
    public NewTargetWizard(TargetType targetType) {
        try {
            TargetUtil.changeTargetType(this.targetType, targetType);
        } catch (IllegalEditException e) {
            assert false : "Should not happen";
        }
    }

    /**
     * Nothing is created when the properties are invalid or no experiment was selected; a failed
     * creation is reported by handleException and still closes the wizard.
     */
    @Override
    public boolean performFinish() {
        if (this.experiment == null || !super.performFinish()) {
            return false;
        }
        try {
            ExperimentUtil.createNewTarget(getName(), getOfficialGeneSymbol(), getEntrezGeneId(), getTargetType(),
                this.experiment);
        } catch (IllegalEditException e) {
            Utils.handleException(e, NEW_TARGET_ERROR);
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        setDefaultPageImageDescriptor(UIPlugin.getImageDescriptor(WizardImageKeys.NEW_TARGET_BANNER));
        this.experiment = NewSampleWizard.findExperiment(selection);
        if (this.experiment != null) {
            // Also gives the new target an unused name.
            setExperiment(this.experiment);
        }
    }

    /**
     * Without an experiment the properties page is left out (its name check needs one) and a page
     * that cannot finish says why.
     */
    @Override
    public void addPages() {
        if (this.experiment != null) {
            super.addPages();
        } else {
            addPage(NewSampleWizard.noExperimentPage("New Target"));
        }
    }
}
