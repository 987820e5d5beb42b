package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** A1, A3, A9, A11: the program's own start in the product folder (checks in the test-only bundle tests/). */
@ExtendWith(Product.class)
class StartIT {

    @Test
    void theWindowOpensInTheAnalysisWizardPerspectiveWithTheLocationInItsTitle() throws Exception {
        Product.check("StartCheck");
    }

    @Test
    void theToolBarToggleSwitchesBetweenTheWizardAndTheClassicPerspective() throws Exception {
        Product.check("ToggleCheck");
    }

    @Test
    void theStartupSettingsAndTheWorkspaceSwitchRule() throws Exception {
        Product.check("StartupPreferencesCheck");
    }
}
