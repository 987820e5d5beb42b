package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;

import java.util.List;

import org.eclipse.ui.IEditorPart;

/** D2: the "Correlation plot" node of the demo experiment "quick guide" stays closed unlicensed; its editor shows a point per sample. */
public final class AnalysisCorrelationPlotCheck implements Runnable {

    @Override
    public void run() {
        try {
            EntityNode<?> node = (EntityNode<?>) AnalysisSupport.node("quick guide", "Analysis", "Correlation plot");
            IEditorPart editor = AnalysisSupport.openBehindLicence(node, "be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.editors.correlationPlotEditor");
            List<Double> values = Workbench.ui(() -> AnalysisSupport.chartValues(AnalysisSupport.control(editor)));
            System.out.println("Correlation plot on quick guide: " + values);
            Check.that(values.size() >= 2, "the chart shows a point per sample: " + values);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }
}
