package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** F1-F5, G2-G14 and A2 in the running program (checks in the test-only bundle tests/). */
@ExtendWith(Product.class)
class ImportExportIT {

    @Test
    void importCommandsOpenTheirWizardsOnTheExplorerSelectionAndAreRefusedUnlicensed() throws Exception {
        Product.check("ImportCommandsCheck");
    }

    @Test
    void exportCommandsWriteTheSelectedExperiment() throws Exception {
        Product.check("ExportCommandsCheck");
    }

    @Test
    void anRdmlFileFromTheSystemOpensTheImportChooser() throws Exception {
        Product.check("ImportRdmlOpenDocumentCheck");
    }
}
