package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** E1-E10 on the demo experiment "statistics on quick guide". */
@ExtendWith(Product.class)
class StatisticsIT {

    @Test
    void eachAnalysisShowsItsResult() throws Exception {
        Product.check("StatAnalysesCheck");
    }

    @Test
    void renameExportAndDeleteAResult() throws Exception {
        Product.check("StatCommandsCheck");
    }
}
