package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerView;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/** What the Import/Export/Wizard checks share: the explorer selection, opening and driving modal wizard dialogs. */
final class WizardDialogs {

    static final String CLASSIC = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective";

    private WizardDialogs() {
    }

    /** The demo experiment with this name, loaded (as a double click in the explorer loads it). */
    static Experiment experiment(String name) {
        return Workbench.ui(() -> {
            Project project = SemanticsPlugin.getDefault().getKernel().projects.get().iterator().next();
            for (Experiment e : project.experiments.get()) {
                if (e.name.get().equals(name)) {
                    return e.loaded.get() ? e : ProjectExplorerUtils.loadExperiment(e);
                }
            }
            throw new AssertionError("no experiment " + name);
        });
    }

    /** Shows the classic perspective and selects the node in the project explorer, as a user's click does. */
    static void select(Callable<Object> node) throws Exception {
        Workbench.ui(() -> {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            PlatformUI.getWorkbench().showPerspective(CLASSIC, page.getWorkbenchWindow());
            ProjectExplorerView view = (ProjectExplorerView) page.showView(ProjectExplorerView.VIEW_ID);
            view.getProjectExplorerTreeViewer().setSelection(new StructuredSelection(node.call()), true);
            page.activate(view);
            return null;
        });
        Workbench.settle(200);
    }

    /** Leaves the window as the program starts it: in the analysis wizard perspective. */
    static void restore() {
        Workbench.ui(() -> PlatformUI.getWorkbench().showPerspective("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective",
                PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
    }

    /** Runs the command as a menu item does (from the event loop) and returns the wizard dialog it opens, or null. */
    static WizardDialog command(String commandId, long millis) throws Exception {
        return open(() -> PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null), millis);
    }

    interface Opener {
        void open() throws Exception;
    }

    /** Runs the opener from the event loop and waits (5 s or the given time) for the wizard dialog it opens; null when none opens. */
    static WizardDialog open(Opener opener) throws Exception {
        return open(opener, 5000);
    }

    static WizardDialog open(Opener opener, long millis) throws Exception {
        List<Shell> before = Workbench.ui(() -> List.of(Display.getCurrent().getShells()));
        Display display = PlatformUI.getWorkbench().getDisplay();
        display.asyncExec(() -> {
            try {
                opener.open();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            WizardDialog dialog = Workbench.ui(() -> {
                for (Shell shell : Display.getCurrent().getShells()) {
                    if (!before.contains(shell) && shell.getData() instanceof WizardDialog) {
                        return (WizardDialog) shell.getData();
                    }
                }
                return null;
            });
            if (dialog != null) {
                Workbench.settle(200);
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Presses a button of the dialog (IDialogConstants.NEXT_ID, FINISH_ID) and lets its work run. */
    static void press(WizardDialog dialog, int buttonId) throws Exception {
        Workbench.ui(() -> {
            Method pressed = WizardDialog.class.getDeclaredMethod("buttonPressed", int.class);
            pressed.setAccessible(true);
            pressed.invoke(dialog, buttonId);
            return null;
        });
        // the wizard's own jobs (an import, an export) end within seconds
        for (int i = 0; i < 100 && !Job.getJobManager().isIdle(); i++) {
            Workbench.settle(100);
        }
        Workbench.settle(300);
    }

    static boolean isOpen(WizardDialog dialog) {
        return Workbench.ui(() -> dialog.getShell() != null && !dialog.getShell().isDisposed());
    }

    static void cancel(WizardDialog dialog) throws Exception {
        if (dialog != null && isOpen(dialog)) { // Cancel's button calls cancelPressed, which closes the dialog
            Workbench.ui(() -> dialog.close());
            Workbench.settle(200);
        }
    }

    /** The controls of this type under the control, in layout order. */
    static <T extends Control> List<T> all(Control control, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }
}
