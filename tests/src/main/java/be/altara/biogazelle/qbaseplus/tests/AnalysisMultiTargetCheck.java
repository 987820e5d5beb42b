package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;

import java.util.List;

import org.eclipse.ui.IEditorPart;

/** D4: the "Multi-target bar chart" node of the demo experiment "quick guide" stays closed unlicensed; its editor shows a bar per sample and target, and
 * says so when, ordered by value, no target is selected any more. */
public final class AnalysisMultiTargetCheck implements Runnable {

    @Override
    public void run() {
        try {
            EntityNode<?> node = (EntityNode<?>) AnalysisSupport.node("quick guide", "Analysis", "Multi-target bar chart");
            IEditorPart editor = AnalysisSupport.openBehindLicence(node, "be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.editors.multiTargetBarChartEditor");
            // the user moves the experiment's targets to the selected targets (double click on the list)
            Workbench.ui(() -> {
                for (org.eclipse.swt.widgets.List list : WizardDialogs.all(AnalysisSupport.control(editor), org.eclipse.swt.widgets.List.class)) {
                    if (list.getItemCount() > 0) {
                        list.selectAll();
                        list.notifyListeners(org.eclipse.swt.SWT.MouseDoubleClick, new org.eclipse.swt.widgets.Event());
                        break;
                    }
                }
                return null;
            });
            Workbench.settle(1000);
            List<Double> values = Workbench.ui(() -> AnalysisSupport.chartValues(AnalysisSupport.control(editor)));
            System.out.println("Multi-target bar chart on quick guide: " + values);
            Check.that(values.size() >= 2, "the chart shows a bar per sample and target: " + values);
            // ordered by value, then every target moved back: the chart says that no target is selected
            Workbench.ui(() -> {
                for (org.eclipse.swt.widgets.Button order : WizardDialogs.all(AnalysisSupport.control(editor), org.eclipse.swt.widgets.Button.class)) {
                    if (order.getText().equals("Small to big")) {
                        for (org.eclipse.swt.widgets.Control sibling : order.getParent().getChildren()) {
                            ((org.eclipse.swt.widgets.Button) sibling).setSelection(sibling == order);
                        }
                        order.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
                    }
                }
                org.eclipse.swt.widgets.List selected = WizardDialogs.all(AnalysisSupport.control(editor), org.eclipse.swt.widgets.List.class).get(0);
                selected.selectAll();
                selected.notifyListeners(org.eclipse.swt.SWT.MouseDoubleClick, new org.eclipse.swt.widgets.Event());
                return null;
            });
            Workbench.settle(1000);
            Check.that(Workbench.ui(() -> WizardDialogs.all(AnalysisSupport.control(editor), org.eclipse.swt.widgets.Label.class).stream()
                    .anyMatch(label -> label.getText().startsWith("No results available: no targets selected")
                            && label.getParent().getParent().getVisible())), "the chart says no target is selected"); // the stack's top
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }
}
