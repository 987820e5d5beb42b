/*
 * Opens each import command's wizard with "quick guide" selected and, inside refused(), checks
 * that the page starts on that selection, is incomplete without a file and refuses Finish. Run and
 * project counts are taken before and compared after, to show the refused imports left the model
 * unchanged. detect() then builds the run wizard directly with a file name, confirms the
 * experiment, goes Next and turns the detection page's formats into a single label. That is run on
 * a small CFX-style CSV and on a file of unknown format. The selection is set first, because every
 * PageCheck compares against it.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment.ImportExperimentWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project.ImportProjectWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.DetectionPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples.ImportSamplesWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets.ImportTargetsWizardPage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.WorkbenchUtils;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * F1-F5 from the project explorer: each import command opens its wizard on the selected experiment (its project
 * for F4/F5), which cannot finish without a file and whose Finish is refused without a licence (DESIGN §4: the
 * model stays as it was; the import steps behind the check are tested in 005). The run wizard detects the format of
 * a CFX run and finds none for a file of an unknown format.
 */
public final class ImportCommandsCheck implements Runnable {

    /**
     * Joined with short names such as "importRuns" into full command ids for
     * WizardDialogs.command.
     */
    private static final String P = "be.altara.biogazelle.qbaseplus.eclipse.ui.imports.";

    @Override
    public void run() {
        try {
            Workbench.start();
            Experiment experiment = WizardDialogs.experiment("quick guide");
            WizardDialogs.select(() -> ProjectExplorerUtils.getExperimentNodeFromExperiment(experiment));
            // Taken before any wizard opens; the counts are compared after the refused imports and
            // again after the run-wizard Finish.
            int runs = experiment.runs.get().size();
            int projects = Workbench.ui(() -> experiment.getProject().kernel.getOne().projects.get().size());

            // The run wizard's page shows the experiment as the data of its tree's first selected
            // item.
            refused("importRuns", page -> Check.equal(experiment,
                    WizardDialogs.all(page.getControl(), Tree.class).get(0).getSelection()[0].getData(), "run wizard's experiment"));
            refused("importSamples", page -> Check.equal(experiment, ((ImportSamplesWizardPage) page).getExperiment(), "sample list's experiment"));
            refused("importTargets", page -> Check.equal(experiment, ((ImportTargetsWizardPage) page).getExperiment(), "target list's experiment"));
            refused("importExperiment", page -> Check.equal(experiment.getProject(),
                    ((ImportExperimentWizardPage) page).getSelectedProject(), "experiment import's project"));
            // The project import does not take a file from the selection, so its RDML file name
            // starts empty.
            refused("importProject", page -> Check.equal("", ((ImportProjectWizardPage) page).getRDMLFileName(), "no RDML file yet"));
            Check.equal(runs, experiment.runs.get().size(), "runs after the refused imports");
            Check.equal(projects, Workbench.ui(() -> experiment.getProject().kernel.getOne().projects.get().size()), "projects");

            File dir = Files.createTempDirectory("import").toFile();
            File cfx = new File(dir, "plate.csv");
            // A header row and two data rows, enough for the run wizard's detection to recognise
            // the format.
            Files.writeString(cfx.toPath(), ",Well,Fluor,Target,Content,Sample,Cq,Cq Mean,Cq Std. Dev,Starting Quantity (SQ)\n"
                    + ",A01,SYBR,HPRT1,Unkn-01,kidney1,20.80,,,\n,A02,SYBR,TP53,Unkn-01,kidney1,24.10,,,\n");
            // Plain text under an unrecognised extension, for which detection is expected to find
            // no format.
            File unknown = new File(dir, "notes.xyz");
            Files.writeString(unknown.toPath(), "not a run\n");
            Check.equal("CFX", detect(experiment, cfx), "format of the CFX run");
            Check.equal(runs, experiment.runs.get().size(), "runs after the refused run import");
            Check.equal("none", detect(experiment, unknown), "format of a file of an unknown format");
            WizardDialogs.restore();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A checking interface of its own, because the page checks may throw checked exceptions that
     * Consumer would not allow.
     */
    interface PageCheck {
        void check(IWizardPage page) throws Exception;
    }

    /**
     * Everything inside Workbench.ui reads the wizard's first page right after it opens, before
     * any user input.
     */
    private static void refused(String command, PageCheck opensOnSelection) throws Exception {
        WizardDialog dialog = WizardDialogs.command(P + command, 5000);
        Check.that(dialog != null, command + " opens its wizard");
        try {
            Workbench.ui(() -> {
                IWizardPage page = dialog.getCurrentPage();
                opensOnSelection.check(page);
                Check.that(!page.isPageComplete(), command + ": no file chosen, the page is not complete");
                // the run wizard reads its file page first: its refusal is tried with a file (detect)
                Check.that(command.equals("importRuns") || !page.getWizard().performFinish(), command + ": Finish is refused without a licence");
                return null;
            });
        } finally {
            // Cancels even when a check fails, so the next command does not find a wizard still
            // open.
            WizardDialogs.cancel(dialog);
        }
    }

    /** Opens the run wizard with the file chosen (as the RDML route does), goes Next and reads what it detected. */
    private static String detect(Experiment experiment, File file) throws Exception {
        // The file name is set before init and before the dialog opens, so the first page starts
        // with a file chosen, as the RDML route does.
        ImportRunWizard wizard = new ImportRunWizard();
        wizard.setFileName(file.getPath());
        Workbench.ui(() -> {
            wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(ProjectExplorerUtils.getExperimentNodeFromExperiment(experiment)));
            return null;
        });
        WizardDialog dialog = WizardDialogs.open(() -> new WizardDialog(WorkbenchUtils.shell(), wizard).open());
        try {
            Workbench.ui(() -> { // the user confirms the experiment in the page's tree
                Tree tree = WizardDialogs.all(dialog.getCurrentPage().getControl(), Tree.class).get(0);
                Check.equal(experiment, tree.getSelection()[0].getData(), "the run wizard's experiment");
                // Fires Selection on the tree as a click would, so the page takes the experiment
                // as confirmed; page completeness is checked right after.
                tree.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
                return null;
            });
            Check.that(Workbench.ui(() -> dialog.getCurrentPage().isPageComplete()), file.getName() + " is chosen");
            // Next moves to the DetectionPage, which holds the formats found for the file.
            WizardDialogs.press(dialog, IDialogConstants.NEXT_ID);
            return Workbench.ui(() -> {
                DetectionPage page = (DetectionPage) dialog.getCurrentPage();
                Check.that(!wizard.performFinish(), "the run import's Finish is refused without a licence");
                // One format gives its description (the CFX file yields "CFX"), none gives "none",
                // and two or more give "several", so every outcome is a comparable string.
                return page.getDetectedFormats().size() == 1 ? page.getDetectedFormats().iterator().next().getDescription()
                        : page.getDetectedFormats().isEmpty() ? "none" : "several";
            });
        } finally {
            WizardDialogs.cancel(dialog);
        }
    }
}
