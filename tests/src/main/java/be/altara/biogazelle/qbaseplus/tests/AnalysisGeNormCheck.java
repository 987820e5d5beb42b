package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;

import java.util.List;

import org.eclipse.ui.IEditorPart;

/** D3: the "geNorm" node of the demo experiment "geNorm pilot experiment" stays closed unlicensed; its editor shows the M and V values of the candidate genes. */
public final class AnalysisGeNormCheck implements Runnable {

    @Override
    public void run() {
        try {
            EntityNode<?> node = (EntityNode<?>) AnalysisSupport.node("geNorm pilot experiment", "Analysis", "geNorm");
            IEditorPart editor = AnalysisSupport.openBehindLicence(node, "be.altara.biogazelle.qbaseplus.eclipse.genorm.ui.editors.geNormEditor");
            List<Double> values = Workbench.ui(() -> AnalysisSupport.chartValues(AnalysisSupport.control(editor)));
            System.out.println("geNorm on geNorm pilot experiment: " + values);
            Check.that(values.size() >= 3, "the chart shows the M and V values of the candidate genes: " + values);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }
}
