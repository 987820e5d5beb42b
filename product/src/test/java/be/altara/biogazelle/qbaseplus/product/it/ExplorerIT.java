/*
 * Runs six explorer, preference and edit checks, each by passing the simple name of a check class
 * to Product.check, which loads that class from the test-only bundle and runs it as a Runnable; a
 * failing check comes back from that call as an AssertionError.
 */
package be.altara.biogazelle.qbaseplus.product.it;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** B1-B15, C1-C20, H4, K1-K4: the project explorer, its commands and editors, the preference pages (checks in tests/). */
@ExtendWith(Product.class)
class ExplorerIT {

    @Test
    void theOpenCommandOpensTheEditorOfEachNodeKind() throws Exception {
        // The check runs on the JUnit thread, with its own bundle's class loader as the context
        // class loader.
        Product.check("ExplorerEditorsCheck");
    }

    @Test
    void newRenameReplaceCleanUpAndDeleteOnAProjectOfItsOwn() throws Exception {
        Product.check("ExplorerDataCheck");
    }

    @Test
    void targetTypeVisibilityWellsRunLayoutAndLoadingOnTheDemoProject() throws Exception {
        Product.check("ExplorerStateCheck");
    }

    @Test
    void eachPreferencePageWritesItsSetting() throws Exception {
        Product.check("ExplorerPreferencesCheck");
    }

    @Test
    void copyPutsTheResultTableOnTheClipboard() throws Exception {
        Product.check("EditCopyCheck");
    }

    @Test
    void undoAndRedoRevertAndRepeatAnEditInTheRunEditorAndTheReplicatesIncludeCell() throws Exception {
        Product.check("EditUndoRedoCheck");
    }
}
