package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** D1-D5, J1: the analysis nodes of the demo experiments, their editors behind the licence check, the alerts view. */
@ExtendWith(Product.class)
class AnalysisPluginsIT {

    @Test
    void copyNumber() throws Exception {
        Product.check("AnalysisCopyNumberCheck");
    }

    @Test
    void correlationPlot() throws Exception {
        Product.check("AnalysisCorrelationPlotCheck");
    }

    @Test
    void geNorm() throws Exception {
        Product.check("AnalysisGeNormCheck");
    }

    @Test
    void multiTargetBarChart() throws Exception {
        Product.check("AnalysisMultiTargetCheck");
    }

    @Test
    void samplePropertiesGridCopyAndPaste() throws Exception {
        Product.check("GridSamplePropertiesCheck");
    }

    @Test
    void alertsView() throws Exception {
        Product.check("AlertsViewCheck");
    }
}
