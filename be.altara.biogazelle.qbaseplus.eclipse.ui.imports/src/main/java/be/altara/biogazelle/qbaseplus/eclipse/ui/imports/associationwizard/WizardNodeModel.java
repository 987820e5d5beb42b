/*
 * Lists the import choices offered for one file.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard;

import com.google.common.collect.ImmutableList;

public class WizardNodeModel {

    private String fileName;

    public WizardNodeModel(String theFileName) {
        fileName = theFileName;
    }

    /**
     * Returns new nodes on every call, in the order run, project, experiment, each holding this
     * file name.
     */
    public ImmutableList<ImportWizardNode> getCategories() {

        return ImmutableList.of(
                new ImportRunWizardNode(fileName),
                new ImportProjectWizardNode(fileName),
                new ImportExperimentWizardNode(fileName)
        );
    }
}
