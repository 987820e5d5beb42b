/*
 * Checks the workspace validator on a blank path, a file and a path in the temp folder, then
 * builds the startup preference page in a throwaway shell and clicks its check boxes, comparing
 * each box with the setting it writes. Last, it sets the wizard setting off and then on, runs the
 * advisor's postStartup each time and reads the perspective the window ends up with. The workbench
 * must be started before the validator or the page is used, and the loop leaves the wizard setting
 * on when it ends.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.ApplicationWorkbenchAdvisor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.OpenWorkspaceAction;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.dialogs.ChooseWorkspaceData;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.preferencepages.StartupPreferencePage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A11 and A3: the startup preference page writes both settings as its boxes are clicked, and the workspace switch
 * accepts only a folder (existing or new) and keeps the choice for the next start; the start (the workbench advisor's
 * postStartup) opens the analysis wizard perspective when the wizard setting is on and the classic one when it is off.
 */
public final class StartupPreferencesCheck implements Runnable {

    @Override
    public void run() {
        try {
            Workbench.start();
            // A real temporary file gives the validator an existing path that is not a folder.
            File file = Files.createTempFile("not-a-workspace", ".txt").toFile();
            Check.that(OpenWorkspaceAction.WORKSPACE_VALIDATOR.isValid(" ") != null, "an empty path is refused");
            Check.that(OpenWorkspaceAction.WORKSPACE_VALIDATOR.isValid(file.getPath()) != null, "a file is refused");
            // A null answer from isValid means the path is accepted; this path sits next to the
            // temp file under a name the check never creates.
            Check.equal(null, OpenWorkspaceAction.WORKSPACE_VALIDATOR.isValid(file.getParent() + "/new-workspace"), "a new folder");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Workbench.ui(() -> {
            Shell shell = new Shell(PlatformUI.getWorkbench().getDisplay());
            StartupPreferencePage page = new StartupPreferencePage();
            page.createControl(shell);
            // Only check boxes are kept, in the order WizardDialogs.all returns them; boxes[0] is
            // read as the prompt setting and boxes[1] as the wizard setting, so a change in the
            // page's layout order moves these indexes.
            Button[] boxes = checkBoxes((Composite) page.getControl());
            // Compared before any click, so the page is known to start from the stored value.
            Check.equal(ChooseWorkspaceData.getShowDialogValue(), boxes[0].getSelection(), "prompt box shows the setting");
            click(boxes[0]);
            Check.equal(boxes[0].getSelection(), ChooseWorkspaceData.getShowDialogValue(), "prompt setting after a click");
            click(boxes[1]);
            Check.equal(boxes[1].getSelection(), PreferenceUtils.useAnalysisWizard(), "wizard setting after a click");
            // Two clicks test both directions of the wizard setting, whatever value it started
            // with.
            click(boxes[1]);
            Check.equal(boxes[1].getSelection(), PreferenceUtils.useAnalysisWizard(), "wizard setting after a second click");
            shell.dispose();
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            // False first, then true: the second pass must replace the perspective the first one
            // chose.
            for (boolean wizard : new boolean[] { false, true }) {
                PreferenceUtils.setUseAnalysisWizard(wizard);
                // Only postStartup is called, so the start step runs against the window that is
                // already open.
                new ApplicationWorkbenchAdvisor(null).postStartup();
                Check.equal(wizard ? "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective" : WizardDialogs.CLASSIC,
                        window.getActivePage().getPerspective().getId(), "perspective at start with the wizard setting " + wizard);
            }
            return null;
        });
    }

    /**
     * SWT's setSelection sends no event, so the box is flipped and Selection is fired by hand; the
     * page's listener then reads the new state and stores it.
     */
    private static void click(Button box) {
        box.setSelection(!box.getSelection());
        box.notifyListeners(SWT.Selection, null);
    }

    /**
     * Button covers push, radio and check styles, so the CHECK style bit drops the others.
     */
    private static Button[] checkBoxes(Composite composite) {
        return WizardDialogs.all(composite, Button.class).stream().filter(box -> (box.getStyle() & SWT.CHECK) != 0)
                .toArray(Button[]::new);
    }
}
