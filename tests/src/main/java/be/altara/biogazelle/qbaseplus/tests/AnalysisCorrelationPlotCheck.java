package be.altara.biogazelle.qbaseplus.tests;

/** D2: the "Correlation plot" node of the demo experiment "quick guide" stays closed unlicensed; its editor shows a point per sample. */
public final class AnalysisCorrelationPlotCheck implements Runnable {

    @Override
    public void run() {
        AnalysisSupport.checkChart("quick guide", "Correlation plot",
                "be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot.editors.correlationPlotEditor", 2, "a point per sample");
    }
}
