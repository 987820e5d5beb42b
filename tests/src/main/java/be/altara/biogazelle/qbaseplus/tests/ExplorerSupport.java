package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerView;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/** What the Explorer and Edit checks do as a user: the project explorer in the classic perspective, its nodes, commands, dialogs. */
final class ExplorerSupport {

    private ExplorerSupport() {
    }

    static IWorkbenchPage page() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    /** Starts the program and shows the project explorer in the classic perspective (the toolbar's "Classic view"). */
    static ProjectExplorerView explorer() throws Exception {
        Workbench.start();
        return Workbench.ui(() -> {
            PlatformUI.getWorkbench().showPerspective(WorkbenchUtils.QbasePerspective.CLASSIC,
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow());
            return (ProjectExplorerView) page().showView(ProjectExplorerView.VIEW_ID);
        });
    }

    /** The node reached from the kernel through the nodes with these labels. */
    static Node node(String... path) {
        return Workbench.ui(() -> {
            Node node = ((ProjectExplorerView) page().findView(ProjectExplorerView.VIEW_ID)).getKernelNode();
            for (String text : path) {
                Node found = null;
                for (Object child : ((ParentNode<?>) node).getChildren()) {
                    if (text.equals(((Node) child).getText())) {
                        found = (Node) child;
                    }
                }
                Check.that(found != null, "no node '" + text + "' under '" + node.getText() + "'");
                node = found;
            }
            return node;
        });
    }

    /** Selects the nodes in the explorer, as a click does, with the explorer active. */
    static void select(Object... nodes) throws InterruptedException {
        Workbench.ui(() -> {
            ProjectExplorerView view = (ProjectExplorerView) page().findView(ProjectExplorerView.VIEW_ID);
            page().activate(view);
            view.getProjectExplorerTreeViewer().setSelection(new StructuredSelection(nodes), true);
            return null;
        });
        Workbench.settle(100);
    }

    /** Runs the command as its menu item does; fails when the command is not enabled for the selection. */
    static void run(String commandId) throws Exception {
        Workbench.ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getService(IHandlerService.class).executeCommand(commandId, null));
    }

    /** Runs a command that opens a modal dialog: later on the UI thread, so that this thread can answer it. */
    static void runLater(String commandId) {
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            try {
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class)
                        .executeCommand(commandId, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The open shell with this title, waiting for it. */
    static Shell shell(String title) throws InterruptedException {
        Shell[] found = new Shell[1];
        until(() -> (found[0] = Workbench.ui(() -> {
            for (Shell shell : PlatformUI.getWorkbench().getDisplay().getShells()) {
                if (shell.isVisible() && title.equals(shell.getText())) {
                    return shell;
                }
            }
            return null;
        })) != null, "a dialog '" + title + "'");
        return found[0];
    }

    /** The button with this label in the shell. */
    static Button button(Shell shell, String label) {
        return Workbench.ui(() -> WizardDialogs.all(shell, Button.class).stream()
                .filter(button -> label.equals(button.getText().replace("&", ""))).findFirst().orElse(null));
    }

    /** Clicks the button with this label in the shell (later on the UI thread: the click may open a modal dialog). */
    static void press(Shell shell, String label) throws InterruptedException {
        Button button = button(shell, label);
        Check.that(button != null && Workbench.ui(() -> button.isEnabled()), "an enabled button '" + label + "' in a dialog");
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> button.notifyListeners(SWT.Selection, null));
        Workbench.settle(200);
    }

    /** Waits (letting the UI and the background jobs run) until the condition holds. */
    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            Check.that(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Workbench.settle(50);
        }
    }

    /** Waits for the background jobs the handlers start, then lets the UI catch up. */
    static void jobs() throws InterruptedException {
        until(() -> Job.getJobManager().isIdle(), "the background jobs");
        Workbench.settle(300);
    }

    /** Types into the n-th text field of the shell, as the keyboard does (a modify event follows). */
    static void type(Shell shell, int n, String text) throws InterruptedException {
        Workbench.ui(() -> {
            WizardDialogs.all(shell, org.eclipse.swt.widgets.Text.class).get(n).setText(text);
            return null;
        });
        Workbench.settle(100);
    }

    /** Answers each question with this title by the button, until the condition holds. */
    static void answering(String title, String label, BooleanSupplier condition, String what) throws InterruptedException {
        until(() -> {
            Shell question = Workbench.ui(() -> {
                for (Shell shell : PlatformUI.getWorkbench().getDisplay().getShells()) {
                    if (shell.isVisible() && title.equals(shell.getText())) {
                        return shell;
                    }
                }
                return null;
            });
            if (question != null) {
                Button button = button(question, label);
                Workbench.ui(() -> {
                    PlatformUI.getWorkbench().getDisplay().asyncExec(() -> button.notifyListeners(SWT.Selection, null));
                    return null;
                });
            }
            return condition.getAsBoolean();
        }, what);
    }

    static void closeEditors() {
        Workbench.ui(() -> page().closeAllEditors(false));
    }
}
