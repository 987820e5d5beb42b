package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;

import java.util.ArrayList;
import java.util.List;

import be.altara.eclipse.ui.treeviewer.model.Node;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

/**
 * J1: the Alerts view of the classic perspective lists the alerts of the loaded experiments (here: the quick guide
 * without reference targets); a double click on a row shows its properties.
 */
public final class AlertsViewCheck implements Runnable {

    static final String VIEW = "be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views.alertsView";

    @Override
    public void run() {
        try {
            // the user turns the reference targets of the quick guide into targets of interest: the experiment then
            // has no reference targets to normalize with
            Node references = AnalysisSupport.node("quick guide", "Targets", "Reference targets");
            Object[] targets = Workbench.ui(() -> ((ParentNode<?>) references).getChildren().toArray());
            ExplorerSupport.select(targets);
            ExplorerSupport.run("be.altara.biogazelle.qbaseplus.eclipse.ui.commands.setTargetTypeToTargetOfInterest");
            ExplorerSupport.jobs();
            Check.that(Workbench.ui(() -> ExplorerSupport.page().findView(VIEW)) != null, "the classic perspective shows the alerts view");
            Table table = Workbench.ui(() -> table(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()));
            int alerts = Workbench.ui(() -> SemanticsPlugin.getDefault().getKernel().alerts.get().size());
            Check.that(alerts > 0, "the demo experiments have alerts");
            Check.equal(alerts, Workbench.ui(() -> table.getItemCount()), "rows of the alerts view");
            String message = Workbench.ui(() -> table.getItem(0).getText(0));
            System.out.println("first alert: " + message + " | " + Workbench.ui(() -> table.getItem(0).getText(1)));
            Check.that(!message.isEmpty(), "the alert's message is shown");

            PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
                table.setSelection(0);
                table.notifyListeners(SWT.Selection, null);
                table.notifyListeners(SWT.DefaultSelection, null);
            });
            Shell dialog = ExplorerSupport.shell("Alert Properties");
            Check.that(Workbench.ui(() -> texts(dialog).contains(message)), "the properties show the message");
            Workbench.ui(() -> {
                dialog.close();
                return null;
            });
            ExplorerSupport.select(Workbench.ui(() -> java.util.Arrays.stream(targets).map(target -> ExplorerSupport.node("Demo project",
                    "Experiments", "quick guide", "Targets", "Targets of interest", ((Node) target).getText())).toArray()));
            ExplorerSupport.run("be.altara.biogazelle.qbaseplus.eclipse.ui.commands.setTargetTypeToReferenceTarget");
            ExplorerSupport.jobs();
            Check.equal(0, Workbench.ui(() -> table.getItemCount()), "alerts once the reference targets are back");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The table with the Message / Source / Reference columns. */
    private static Table table(Control control) {
        return WizardDialogs.all(control, Table.class).stream()
                .filter(table -> table.getColumnCount() == 3 && "Message".equals(table.getColumn(0).getText()))
                .findFirst().orElse(null);
    }

    private static List<String> texts(Control control) {
        List<String> texts = new ArrayList<String>();
        for (Control each : WizardDialogs.all(control, Control.class)) {
            try {
                texts.add((String) each.getClass().getMethod("getText").invoke(each));
            } catch (ReflectiveOperationException | ClassCastException e) {
                // a control without text
            }
        }
        return texts;
    }
}
