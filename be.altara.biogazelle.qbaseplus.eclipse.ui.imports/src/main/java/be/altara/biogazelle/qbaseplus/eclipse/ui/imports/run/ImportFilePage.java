/*
 * Wizard page where the user picks run files and a target experiment through ImportFileComposite.
 * The composite's callbacks either store the chosen files and experiment and mark the page
 * complete, or clear them through invalidatePage. The valid flag guards the getters, so callers
 * must check isValid first. The tree-enable flag and the preselected experiment are applied once,
 * when createControl builds the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites.ImportFileComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ImportFilePage extends WizardPage {
    private final Experiment preSelectedExperiment;
    private boolean valid;
    private List<File> files;
    private Experiment experiment;
    ImportFileComposite control;
    private boolean enableStatusOfProjectExperimentTree = true;
    /**
     * Passed to the composite as the initial file path. It must be non-null, since the composite
     * calls isEmpty on it, and an empty string means no file is preselected.
     */
    private String importedRDMLFile = "";
    public ImportFilePage(String pageName, Experiment preSelectedExperiment, String fileName) {
        super(pageName);
        this.preSelectedExperiment = preSelectedExperiment;
        setTitle("Choose a file to import");
        
        this.importedRDMLFile = fileName;
        // The page starts invalid and incomplete until the composite reports a valid choice.
        invalidatePage();
    }

    public void createControl(Composite parent) {
        control = new ImportFileComposite(parent, SWT.NONE, new ImportFileComposite.ImportFileChangeListener() {

            @Override
            public void changed(List<File> files, Experiment experiment) {
                valid = true;
                ImportFilePage.this.files = files;
                // With more than one file, an information message states the same-format rule for
                // batch import; otherwise any message is cleared.
                if (files.size() > 1) {
                    setMessage("Batch import is only possible if all run files have the same format.", IMessageProvider.INFORMATION);
                } else {
                    setMessage(null, IMessageProvider.INFORMATION);
                }

                ImportFilePage.this.experiment = experiment;
                setPageComplete(true);
            }

            @Override
            public void invalid() {
                invalidatePage();
            }
        }, this.importedRDMLFile);
        // Preselects the given experiment in the tree. SWT sends no selection event for this call,
        // so the page stays incomplete until the user changes the selection or the file.
        control.setSelection(preSelectedExperiment);
        setControl(control);
        
        // The flag is read only here, so setEnabledStatusOfProjectExperimentTree must be called
        // before createControl to take effect.
        control.setEnabledOfProjectExperimentTree(getEnableStatusOfProjectExperimentTree());
    }

    private void invalidatePage() {
        // Clears the stored files and experiment along with the flag, so a stale choice can't be
        // read after an invalid change.
        valid = false;
        files = null;
        experiment = null;
        setPageComplete(false);
    }

    public boolean isValid() {
        return valid;
    }

    public List<File> getFiles() {
        // Throws IllegalStateException while invalid rather than returning null.
        if (!valid) {
            throw new IllegalStateException("Check validity before reading data");
        }
        return files;
    }

    public Experiment getExperiment() {
        if (!valid) {
            throw new IllegalStateException("Check validity before reading data");
        }
        return experiment;
    }

    @Override
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    public void refreshTree() {
        // Requires createControl to have run, since control is null before that.
        control.refreshTree();
    }
    
    /**
     * @param enableTree enables or disable the experiment import tree 
     * 
     * if true, the possibility of changing the experiment import tree (e.g. select another destination for an imported experiment) is enabled
     * if false, the possibility of changing the experiment import tree is disabled
     */
    public void setEnabledStatusOfProjectExperimentTree(boolean enableTree){
    	enableStatusOfProjectExperimentTree = enableTree;
    }

    private boolean getEnableStatusOfProjectExperimentTree (){
    	return enableStatusOfProjectExperimentTree;
    }
}
