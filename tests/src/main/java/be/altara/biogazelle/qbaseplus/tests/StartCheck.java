package be.altara.biogazelle.qbaseplus.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A1: the program starts, its window shows the analysis wizard perspective with the wizard view, the menus the
 * action bar advisor builds (and File/Edit from the plug-ins), and, started with -showlocation, the workspace
 * location in the title.
 */
public final class StartCheck implements Runnable {

    @Override
    public void run() {
        try {
            Workbench.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Workbench.ui(() -> {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            IWorkbenchPage page = window.getActivePage();
            Check.equal("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective",
                    page.getPerspective().getId(), "perspective");
            Check.that(page.findView("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardView") != null,
                    "the analysis wizard view is shown");
            List<String> menus = new ArrayList<String>();
            for (MenuItem item : window.getShell().getMenuBar().getItems()) {
                menus.add(item.getText().replace("&", ""));
            }
            Check.equal(List.of("File", "Edit", "Window", "Help"), menus, "menus");
            String location = Platform.getLocation().toOSString();
            Check.that(window.getShell().getText().endsWith(" - " + location),
                    "title '" + window.getShell().getText() + "' shows the workspace " + location);
            return null;
        });
    }
}
