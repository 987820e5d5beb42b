package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages.EmptyPageWizardPage;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that adds a new sample to the experiment of the selected element (an experiment, or a
 * node or editor of one). The properties page and its beeds are those of
 * EditSamplePropertiesWizard; finishing creates the sample with them.
 */
public final class NewSampleWizard extends EditSamplePropertiesWizard {

    /** The error message */
    private static final String NEW_SAMPLE_ERROR = "Error while creating new sample.";

    /** The message shown when the selection holds no experiment */
    static final String SELECT_EXPERIMENT_MESSAGE = "Select an experiment, or an element of one, first.";

    /** The experiment the sample is added to; null when the selection holds none */
    private Experiment experiment;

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
            ExperimentUtil.createNewSample(getName(), getSampleType(), getPositiveControlQuantity(), getQuantity(),
                this.experiment);
        } catch (IllegalEditException e) {
            Utils.handleException(e, NEW_SAMPLE_ERROR);
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        setDefaultPageImageDescriptor(UIPlugin.getImageDescriptor(WizardImageKeys.NEW_SAMPLE_BANNER));
        this.experiment = findExperiment(selection);
        if (this.experiment != null) {
            // Also gives the new sample an unused name.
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
            addPage(noExperimentPage("New Sample"));
        }
    }

    /**
     * The page shown when the selection holds no experiment; it never completes.
     */
    static EmptyPageWizardPage noExperimentPage(String title) {
        EmptyPageWizardPage page = new EmptyPageWizardPage(title);
        page.setTitle(title);
        page.setErrorMessage(SELECT_EXPERIMENT_MESSAGE);
        page.setPageComplete(false);
        return page;
    }

    /**
     * The experiment of the first selected element: an Experiment itself or an ExperimentProvider
     * (experiment, sample, target and run nodes, editors); null otherwise.
     */
    static Experiment findExperiment(IStructuredSelection selection) {
        Object firstElement = selection.getFirstElement();
        if (firstElement instanceof Experiment) {
            return (Experiment) firstElement;
        }
        if (firstElement instanceof ExperimentProvider) {
            return ((ExperimentProvider) firstElement).getExperiment();
        }
        return null;
    }
}
