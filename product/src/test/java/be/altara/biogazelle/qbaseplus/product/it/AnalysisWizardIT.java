package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** I1, I2, I6 and G1 in the running program's analysis wizard view (check in the test-only bundle tests/). */
@ExtendWith(Product.class)
class AnalysisWizardIT {

    @Test
    void theWizardLeadsAnExperimentToItsExportAndContinueClosesTheSideEditors() throws Exception {
        Product.check("WizardAnalysisCheck");
    }
}
