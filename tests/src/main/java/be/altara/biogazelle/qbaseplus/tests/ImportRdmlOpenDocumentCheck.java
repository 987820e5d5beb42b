/*
 * Checks two ways an .rdml file reaches the program: as a start argument, and as an
 * SWT.OpenDocument event delivered straight to the listeners the display has registered. Both must
 * open a wizard whose first page belongs to FileAssociationWizard. The first wizard is cancelled
 * before the project is marshalled into the file and the second route starts. In the second wizard
 * the check picks the middle tree choice, goes Next, and expects the project import page to hold
 * the same path and to refuse Finish. Because the workbench is started here with the file
 * argument, this check has to be the one that starts it.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard.FileAssociationWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.project.ImportProjectWizardPage;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A2: an .rdml file given at start (as a desktop's file association starts the program: qpcr.sh file.rdml; so this
 * check starts the workbench, ImportExportIT runs it first) opens the "Import RDML" chooser once the window is up; an
 * .rdml file opened from the operating system (SWT.OpenDocument to the program's listener) opens it too; its project
 * choice leads to the project import with that file, whose Finish is refused without a licence (DESIGN §4).
 */
public final class ImportRdmlOpenDocumentCheck implements Runnable {

    @Override
    public void run() {
        try {
            // The path is passed at start before anything is written to it; the project is
            // marshalled into it only for the second route.
            File rdml = new File(Files.createTempDirectory("rdml").toFile(), "quick guide.rdml");
            Workbench.start(rdml.getPath());
            WizardDialog atStart = null;
            // Polls up to 300 times, 100 ms apart (about 30 s), for a shell whose data is a
            // WizardDialog; JFace windows store themselves as their shell's data.
            for (int i = 0; i < 300 && atStart == null; i++) {
                Workbench.settle(100);
                atStart = Workbench.ui(() -> {
                    for (org.eclipse.swt.widgets.Shell shell : Display.getCurrent().getShells()) {
                        if (shell.getData() instanceof WizardDialog) {
                            return (WizardDialog) shell.getData();
                        }
                    }
                    return null;
                });
            }
            Check.that(atStart != null && atStart.getCurrentPage().getWizard() instanceof FileAssociationWizard,
                    "the .rdml file given at start opens the Import RDML chooser");
            // Cancelled before the second route so that route's WizardDialogs.open cannot find
            // this first wizard.
            WizardDialogs.cancel(atStart);
            Experiment experiment = WizardDialogs.experiment("quick guide");
            // Writes the experiment's project into the file, so the project import that follows
            // has a real RDML file.
            RDMLUtil.marshalProject(experiment.getProject(), rdml.getPath());
            WizardDialog dialog = WizardDialogs.open(() -> {
                Event event = new Event();
                event.type = SWT.OpenDocument;
                event.text = rdml.getPath();
                // the display's own listeners for the event (the Application's OpenDocumentEventProcessor)
                java.lang.reflect.Field field = Display.class.getDeclaredField("eventTable");
                field.setAccessible(true);
                Object table = field.get(Display.getCurrent());
                java.lang.reflect.Method listeners = table.getClass().getDeclaredMethod("getListeners", int.class);
                listeners.setAccessible(true);
                Listener[] all = (Listener[]) listeners.invoke(table, SWT.OpenDocument);
                // With no listener the loop below would do nothing, so an empty array fails here
                // rather than as a missing wizard later.
                Check.that(all.length > 0, "the program listens for documents from the system");
                for (Listener listener : all) {
                    listener.handleEvent(event);
                }
            }, 30000); // the program opens it when its event loop is next idle
            // The failure message lists every shell title, with hidden shells marked, to show what
            // opened instead.
            Check.that(dialog != null, "the .rdml file opens a wizard; open shells: " + Workbench.ui(() -> {
                List<String> shells = new ArrayList<String>();
                for (org.eclipse.swt.widgets.Shell shell : Display.getCurrent().getShells()) {
                    shells.add(shell.getText() + (shell.isVisible() ? "" : " (hidden)"));
                }
                return shells;
            }));
            try {
                Workbench.ui(() -> {
                    Check.that(dialog.getCurrentPage().getWizard() instanceof FileAssociationWizard, "the Import RDML chooser");
                    Tree tree = WizardDialogs.all(dialog.getCurrentPage().getControl(), Tree.class).get(0);
                    List<String> choices = new ArrayList<String>();
                    for (TreeItem item : tree.getItems()) {
                        choices.add(item.getText());
                    }
                    // The order matters: index 1, selected next, is "Import project".
                    Check.equal(List.of("Import Run", "Import project", "Import Experiment"), choices, "choices");
                    Event select = new Event();
                    select.item = tree.getItem(1);
                    // setSelection sends no event, so Selection is also notified with the item
                    // set, as a click would.
                    tree.setSelection(tree.getItem(1));
                    tree.notifyListeners(SWT.Selection, select);
                    return null;
                });
                WizardDialogs.press(dialog, IDialogConstants.NEXT_ID);
                Workbench.ui(() -> {
                    ImportProjectWizardPage page = (ImportProjectWizardPage) dialog.getCurrentPage();
                    // The project page must carry the same path the OpenDocument event gave, not a
                    // file chosen anew.
                    Check.equal(rdml.getPath(), page.getRDMLFileName(), "the project import's file");
                    Check.that(page.isPageComplete(), "the project import can finish");
                    Check.that(!page.getWizard().performFinish(), "Finish is refused without a licence");
                    return null;
                });
            } finally {
                // Cancels the chooser and its following page even when a check fails.
                WizardDialogs.cancel(dialog);
            }
        } catch (Exception e) {
            // Reflection and file errors are wrapped so run() fits Runnable and they fail like any
            // check.
            throw new AssertionError(e);
        }
    }
}
