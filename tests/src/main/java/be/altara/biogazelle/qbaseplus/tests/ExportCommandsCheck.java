/*
 * Drives each export command through its wizard with the "quick guide" experiment selected in the
 * explorer, then checks the written file's text for expected substrings. For each exporting
 * command, export() types a path with an unknown extension into the wizard's first text field and
 * expects Finish to be disabled, types the real path, presses Finish and reads the file through
 * content(). The explorer selection has to be set before any command runs, because every wizard is
 * expected to open on it. The licensed commands are expected to open no dialog at all.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * G2-G14 from the project explorer: each export command opens its wizard on the selected experiment (project for
 * G3), refuses a file of an unknown kind, and its Finish writes the file with the experiment's data; the commands
 * behind a licence (G7-G10, G12) open nothing (DESIGN §4; their strategies are tested in 010).
 */
public final class ExportCommandsCheck implements Runnable {

    /**
     * Command ids are this prefix plus the short names passed to export() and
     * WizardDialogs.command, e.g. P + "exportSamples".
     */
    private static final String P = "be.altara.biogazelle.qbaseplus.eclipse.ui.export.";

    @Override
    public void run() {
        try {
            Workbench.start();
            Experiment experiment = WizardDialogs.experiment("quick guide");
            // The selection must exist before the first command, since export() compares each
            // wizard's tree selection with "quick guide".
            WizardDialogs.select(() -> ProjectExplorerUtils.getExperimentNodeFromExperiment(experiment));
            // Each export writes its own file into this fresh directory, and the file's extension
            // chooses the kind of output, so the same command is run once for ".xml" and once for
            // ".rdml".
            File dir = Files.createTempDirectory("export").toFile();
            export("exportExperiment", "quick guide", new File(dir, "e.xml"), "<name>quick guide</name>", "control 1");
            export("exportExperiment", "quick guide", new File(dir, "e.rdml"), "control 1", "HPRT1");
            export("exportProject", "Demo project", new File(dir, "p.rdml"), "quick guide", "miRNA run");
            export("exportCnrqMatrix", "quick guide", new File(dir, "cnrq.csv"), "control 1", "HPRT1 CNRQ");
            export("exportSamples", "quick guide", new File(dir, "samples.csv"), "treated 2", "STD 1000");
            export("exportTargets", "quick guide", new File(dir, "targets.xls"), "MYCN", "SDHA");
            export("exportExperimentProperties", "quick guide", new File(dir, "properties.csv"), "quick guide");
            export("exportExperimentSettings", "quick guide", new File(dir, "settings.xlsx"), "Reference target(s)");
            // These get 1500 ms rather than 5000 because no wizard is expected; cancel comes
            // before the check so that a wizard which did open is closed before the assertion
            // fails.
            for (String licensed : new String[] {"exportNormalizationFactors", "exportAmplificationEfficiencies",
                    "exportReplicates", "exportReferenceTargetStabilities", "exportAll"}) {
                WizardDialog dialog = WizardDialogs.command(P + licensed, 1500);
                WizardDialogs.cancel(dialog);
                Check.that(dialog == null, licensed + " is refused without a licence");
            }
            WizardDialogs.restore();
        } catch (Exception e) {
            // Checked exceptions from the file and UI calls are wrapped so that run() fits
            // Runnable, and they fail the check like any assertion.
            throw new AssertionError(e);
        }
    }

    /**
     * The values are substrings that must all appear in the written file's text; "selected" is the
     * label the wizard's tree must have selected.
     */
    private static void export(String command, String selected, File file, String... values) throws Exception {
        WizardDialog dialog = WizardDialogs.command(P + command, 5000);
        Check.that(dialog != null, command + " opens its wizard");
        try {
            Text text = Workbench.ui(() -> WizardDialogs.all(dialog.getCurrentPage().getControl(), Text.class).get(0));
            Workbench.ui(() -> {
                Tree tree = WizardDialogs.all(dialog.getCurrentPage().getControl(), Tree.class).get(0);
                // getSelection()[0] is the first selected item, so an empty selection fails here
                // as well as a wrong one.
                Check.equal(selected, tree.getSelection()[0].getText(), command + " opens on the explorer's selection");
                if (!command.equals("exportProject")) { // the project export takes any name
                    // A sibling "unknown.txt" in the same directory isolates the extension as the
                    // only difference from the valid path that follows.
                    text.setText(new File(file.getParentFile(), "unknown.txt").getPath());
                    Check.that(!dialog.getCurrentPage().getWizard().canFinish(), command + " refuses a file of an unknown kind");
                }
                text.setText(file.getPath());
                Check.that(dialog.getCurrentPage().getWizard().canFinish(), command + " can finish with " + file.getName());
                return null;
            });
            WizardDialogs.press(dialog, IDialogConstants.FINISH_ID);
            Check.that(!WizardDialogs.isOpen(dialog), command + " closes on Finish");
        } finally {
            // Runs after a failed check too, so a wizard left open does not block the next
            // command; after a successful Finish the dialog is already closed.
            WizardDialogs.cancel(dialog);
        }
        // The file is read only after the wizard is handled, so a missing file surfaces as the "is
        // written" check in content().
        String content = content(file);
        for (String value : values) {
            Check.that(content.contains(value), command + ": " + file.getName() + " holds " + value);
        }
    }

    /** The file's text; for a zip (RDML, XLSX) the text of all its entries. XLS keeps its strings readable. */
    static String content(File file) throws Exception {
        Check.that(file.isFile(), file + " is written");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // "PK" is the zip local-file signature; the length guard keeps a file of zero or one byte
        // from indexing past its end.
        if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Every entry is appended to the same buffer in zip order, so a value may be in any
            // entry of an RDML or XLSX archive.
            try (ZipFile zip = new ZipFile(file)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                    try (InputStream in = zip.getInputStream(e.nextElement())) {
                        in.transferTo(out);
                    }
                }
            }
            bytes = out.toByteArray();
        }
        // ISO-8859-1 maps each byte to one char, so binary content never fails to decode; removing
        // NUL bytes lets text stored with a zero byte after each character (UTF-16LE) match plain
        // substrings.
        return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1).replace("\0", "");
    }
}
