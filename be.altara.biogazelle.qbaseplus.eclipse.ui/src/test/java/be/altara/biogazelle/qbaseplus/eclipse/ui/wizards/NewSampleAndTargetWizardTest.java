/*
 * Runs NewSampleWizard and NewTargetWizard against a loaded experiment that already holds a sample
 * named "New sample", passing the experiment as the selection. Each wizard's pages are created
 * through a WizardDialog that is never opened; performFinish is then called directly and the
 * experiment is inspected. With an empty selection, the target wizard must refuse to finish. Each
 * test gets its own shell on a display shared by the class.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The new sample and new target wizards add to the selected experiment (run under Xvfb).
 */
class NewSampleAndTargetWizardTest {

    private static Display display;

    private Shell shell;

    private Experiment experiment;

    @BeforeAll
    static void createDisplay() {
        display = new Display();
    }

    @AfterAll
    static void disposeDisplay() {
        display.dispose();
    }

    @BeforeEach
    void createExperiment() throws Exception {
        experiment = CreateUtil.createNewExperiment(CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        // This sample takes the name "New sample", so the wizard has to choose another, which the
        // first test expects to be "New sample 1".
        ModifyUtil.addSamples(experiment, ModifyUtil.createSample("New sample", SampleType.UNKNOWN));
        shell = new Shell(display);
    }

    @AfterEach
    void disposeShell() {
        shell.dispose();
    }

    /** Opens the wizard's pages without blocking, as the handler's dialog would. */
    private void create(IWizard wizard) {
        // Only create is called; open would also run the dialog's modal event loop when the dialog
        // blocks on open.
        new WizardDialog(shell, wizard).create();
    }

    @Test
    void newSampleWizardAddsAnUnusedlyNamedSampleToTheSelectedExperiment() {
        NewSampleWizard wizard = new NewSampleWizard();
        // The workbench argument is left null; only the selection is given.
        wizard.init(null, new StructuredSelection(experiment));
        create(wizard);
        assertTrue(wizard.performFinish());
        // The sample from the setup plus the new one makes two.
        assertEquals(2, experiment.samples.get().size());
        Sample sample = ModifyUtil.findSample("New sample 1", experiment);
        assertEquals(SampleType.UNKNOWN, sample.sampleType.get());
    }

    @Test
    void newTargetWizardAddsATargetOfTheHandlersType() {
        NewTargetWizard wizard = new NewTargetWizard(TargetType.REFERENCE_TARGET);
        wizard.init(null, new StructuredSelection(experiment));
        create(wizard);
        assertTrue(wizard.performFinish());
        // Found under "New target" with no suffix, unlike the sample, since the setup adds no
        // target of that name.
        Target target = ModifyUtil.findTarget("New target", experiment);
        assertEquals(TargetType.REFERENCE_TARGET, target.targetType.get());
        // The type given to the wizard decides which list of the experiment receives the target,
        // here the reference targets.
        assertTrue(experiment.referenceTargets.get().contains(target));
    }

    @Test
    void withoutAnExperimentNothingCanBeCreated() {
        NewTargetWizard wizard = new NewTargetWizard(TargetType.TARGET_OF_INTEREST);
        wizard.init(null, StructuredSelection.EMPTY);
        create(wizard);
        // Both the finish check and a direct finish refuse, so calling performFinish cannot get
        // round canFinish.
        assertFalse(wizard.canFinish());
        assertFalse(wizard.performFinish());
    }
}
