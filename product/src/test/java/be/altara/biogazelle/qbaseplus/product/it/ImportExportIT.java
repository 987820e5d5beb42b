package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * F1-F5, G2-G14 and A2 in the running program (checks in the test-only bundle tests/). A2 runs first: it starts the
 * program with an .rdml file argument.
 */
@ExtendWith(Product.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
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
    @Order(1)
    void anRdmlFileFromTheSystemOpensTheImportChooser() throws Exception {
        Product.check("ImportRdmlOpenDocumentCheck");
    }
}
