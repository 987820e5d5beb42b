package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;

import java.util.List;

import org.eclipse.ui.IEditorPart;

/** D1: the "Copy number" node of the demo experiment "copy number analysis" stays closed unlicensed; its editor shows a copy number per target. */
public final class AnalysisCopyNumberCheck implements Runnable {

    @Override
    public void run() {
        try {
            EntityNode<?> node = (EntityNode<?>) AnalysisSupport.node("copy number analysis", "Analysis", "Copy number");
            IEditorPart editor = AnalysisSupport.openBehindLicence(node, "be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.editors.copyNumberBarChartEditor");
            List<Double> values = Workbench.ui(() -> AnalysisSupport.chartValues(AnalysisSupport.control(editor)));
            System.out.println("Copy number on copy number analysis: " + values);
            Check.that(values.size() >= 2, "the chart shows a copy number per target: " + values);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }
}
