package be.altara.biogazelle.qbaseplus.tests;

/** D1: the "Copy number" node of the demo experiment "copy number analysis" stays closed unlicensed; its editor shows a copy number per target. */
public final class AnalysisCopyNumberCheck implements Runnable {

    @Override
    public void run() {
        AnalysisSupport.checkChart("copy number analysis", "Copy number",
                "be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.editors.copyNumberBarChartEditor", 2, "a copy number per target");
    }
}
