package be.altara.biogazelle.qbaseplus.tests;

/** D3: the "geNorm" node of the demo experiment "geNorm pilot experiment" stays closed unlicensed; its editor shows the M and V values of the candidate genes. */
public final class AnalysisGeNormCheck implements Runnable {

    @Override
    public void run() {
        AnalysisSupport.checkChart("geNorm pilot experiment", "geNorm",
                "be.altara.biogazelle.qbaseplus.eclipse.genorm.ui.editors.geNormEditor", 3, "the M and V values of the candidate genes");
    }
}
