/*
 * Composite where the user picks one or more run files and a destination experiment from a tree of
 * projects and experiments. The constructor records an optional initial file and builds a label, a
 * single-selection tree, a path text and a Browse button. It then fills the tree with sorted
 * projects and their sorted experiments. Every tree selection, text edit or browse result runs
 * inputChanged. That reports changed with the file list and experiment only when exactly one
 * experiment item is selected and every file exists, and reports invalid otherwise. The file list
 * is shared state: the text handler swaps the tracked file inside it, while Browse replaces it
 * wholesale.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites;

import be.selralor.biogazelle.qbaseplus.eclipse.ui.analysiswizard.provider.AnalysisWizardProvider;
import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ExperimentComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TreeImageKeys;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.WorkbenchUtils;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ImportFileComposite extends Composite {

    private static final Comparator<Project> PROJECT_COMPARATOR = new ProjectComparator();
    private Text text;
    /**
     * Files to import. The same list instance is handed to the listener and returned by
     * getImportFiles, not a copy.
     */
    private List<File> files;
    private Tree tree;

    private final ImportFileChangeListener listener;
    /**
     * Path from the text field that the text handler swaps in and out of files.
     */
    private File importedFile;
    
    public interface ImportFileChangeListener {

        /**
         * @param files
         * @param experiment
         */
        public void changed(List<File> files, Experiment experiment);

        public void invalid();
    }

    /**
     * fileParam must be non-null. An empty string leaves files empty; otherwise that file is
     * preselected.
     */
    public ImportFileComposite(Composite parent, int style, ImportFileChangeListener listener, String fileParam) {
        super(parent, style);

        importedFile = new File(fileParam);
        // The listener and files must be set before createUIComponents, because setting the text
        // there fires the modify listener, which calls inputChanged.
        this.listener = listener;
        files = Lists.newArrayList();
        if (!fileParam.isEmpty()) {
            files.add(importedFile);
        }

        setLayout(new FillLayout());
        setSize(new Point(450, 400));
        createUIComponents();

        // Runs after the widgets exist, so the tree is still empty when the initial setText
        // triggers inputChanged, and that first check reports invalid.
        populateProjectExperimentTree();
    }

    private void inputChanged() {
        // The selection is captured before the analysis-wizard branch below, so the check uses the
        // selection as it was when the event fired.
        TreeItem[] items = tree.getSelection();
        // In the analysis wizard perspective, the tree selection is set to the experiment chosen
        // in that wizard.
        if (WorkbenchUtils.getPerspectiveId() == WorkbenchUtils.QbasePerspective.ANALYSIS_WIZARD) {
            setSelection(AnalysisWizardProvider.getInstance().getSelectedExperiment());
        }
        // The tree is single-select, so this catches an empty selection, for example after
        // refreshTree has cleared the items.
        if (items.length != 1) {
            listener.invalid();
            return;
        }

        Object data = items[0].getData();
        // A project item carries a Project, not an Experiment, so selecting it reports invalid. An
        // empty file list or any missing file also reports invalid.
        if (data instanceof Experiment && !files.isEmpty() && checkIfFilesExist()) {
            listener.changed(files, (Experiment) data);
        } else {
            listener.invalid();
        }
    }

    /**
     * Checks every file without stopping early. An empty list yields true, which is why
     * inputChanged tests isEmpty separately.
     */
    private boolean checkIfFilesExist() {
        boolean exist = true;
        for (File f : files) {
            if (!f.exists()) {
                exist = false;
            }
        }
        return exist;
    }

    private Composite createUIComponents() {
        // compose import process
        GridData gdComposit3 = new GridData();
        gdComposit3.horizontalSpan = 3;
        gdComposit3.horizontalAlignment = GridData.FILL;
        gdComposit3.grabExcessHorizontalSpace = true;

        Composite composit3 = new Composite(this, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        composit3.setLayout(gridLayout);

        // treeviewer to select projects and experiment to import to
        GridData gdTxtProject = new GridData();
        gdTxtProject.grabExcessHorizontalSpace = true;
        gdTxtProject.horizontalAlignment = GridData.FILL;

        GridData gd_projectExperimentTree = new GridData();
        gd_projectExperimentTree.widthHint = 427;
        gd_projectExperimentTree.horizontalSpan = 3;
        gd_projectExperimentTree.heightHint = 200;
        gd_projectExperimentTree.verticalAlignment = GridData.FILL;
        gd_projectExperimentTree.horizontalAlignment = GridData.FILL;
        gd_projectExperimentTree.grabExcessHorizontalSpace = true;
        gd_projectExperimentTree.verticalAlignment = GridData.FILL;
        gd_projectExperimentTree.grabExcessVerticalSpace = true;

        Label label = new Label(composit3, SWT.NONE);
        label.setText("Select experiment : ");
        label.setLayoutData(gdComposit3);

        tree = new Tree(composit3, SWT.BORDER | SWT.SINGLE);
        tree.setLayoutData(gd_projectExperimentTree);
        tree.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                inputChanged();
            }
        });

        CLabel txtImportFileName = new CLabel(composit3, SWT.NONE);
        txtImportFileName.setText("Import File : ");
        GridData gd_txtImportFileName = new GridData();
        gd_txtImportFileName.widthHint = 250;
        gd_txtImportFileName.horizontalAlignment = GridData.FILL;
        gd_txtImportFileName.grabExcessHorizontalSpace = true;
        text = new Text(composit3, SWT.BORDER);
        text.setLayoutData(gd_txtImportFileName);
        text.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                handleImportFileNameTextChanged();
            }
        });
                
        // Setting the text here fires the modify listener once during construction.
        if (!importedFile.getPath().isEmpty()) {
            text.setText(importedFile.getAbsolutePath());
        }

        Button browseButton = new Button(composit3, SWT.NONE);
        browseButton.setText("Browse");
        browseButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleBrowseButtonClick();
            }
        });
        
        
        return composit3;

    }

    private void handleImportFileNameTextChanged() {
       
         // Typed text replaces the tracked file only while the list still contains it, and
         // File.equals compares paths. With no initial file, or after Browse has replaced the list
         // with other files, typing only reruns the check.
         if (files.contains(importedFile)) {
            files.remove(importedFile);
            importedFile = new File(text.getText());
            files.add(importedFile);
        }        
        inputChanged();
    }

    /**
     * Returns the live list, so callers see later edits.
     */
    public synchronized List<File> getImportFiles() {
        return files;
    }

    private synchronized void handleBrowseButtonClick() {
        // The local array shadows the field, which is only replaced further down, after the text
        // is updated.
        File[] files = openBrowseDialog(SWT.MULTI);

        // The text shows nothing for an empty pick and the full path for one file. Several files
        // show their names joined by "; ", for example "a.txt; b.txt". Each setText fires the
        // modify handler against the previous list before the field is replaced.
        if (files.length == 0) {
            text.setText("");
        } else if (files.length == 1) {
            text.setText(files[0].getAbsolutePath());
        } else {
            List<String> fileNames = getFileNames(files);
            text.setText(Joiner.on("; ").join(fileNames));
        }
        // The picked files are copied into a modifiable list. An empty pick leaves no
        // files, so inputChanged reports invalid.
        this.files = Lists.newArrayList(files);
        inputChanged();

    }

    private File[] openBrowseDialog(int style) {
        File[] files = DialogUtils.openImportFiles(style);
        // A null result from the dialog becomes an empty array, so callers need no null check.
        if (files == null) {
            return new File[0];
        }
        return files;
    }

    private List<String> getFileNames(File[] files) {
        // Presized to the array length; only bare names without directories are kept.
        List<String> fileNames = Lists.newArrayListWithExpectedSize(files.length);
        for (File f : files) {
            fileNames.add(f.getName());
        }
        return fileNames;
    }

    /**
     * Goes through all the nodes that make up the tree of projects and experiments, and populates this tree.
     */
    private void populateProjectExperimentTree()
    {
        // Projects come sorted from getSortedProjects. Each project's experiments are copied into
        // a new list before sorting, so the project's own collection is not reordered.
        for (Project project : getSortedProjects())
        {
            TreeItem projectTreeItem = new TreeItem(tree, SWT.NONE);
            projectTreeItem.setText(project.name.get());
            // Item data is the model object itself: a Project on top-level items and an Experiment
            // on their children. inputChanged and setSelection both rely on this.
            projectTreeItem.setData(project);

            List<Experiment> experiments = new ArrayList<Experiment>(project.experiments.get());
            Collections.sort(experiments, new ExperimentComparator());

            for (Experiment experiment : experiments)
            {
                TreeItem experimentTreeItem = new TreeItem(projectTreeItem, SWT.NONE);
                experimentTreeItem.setImage(createTreeItemImage(experiment.loaded.get()));
                experimentTreeItem.setText(experiment.name.get());
                experimentTreeItem.setData(experiment);
            }
        }

        // Only top-level project items are expanded, which reveals their experiments.
        TreeItem [] treeItems = tree.getItems();
        for(int i = 0; i < treeItems.length; i++)
        {
            TreeItem curTreeItem = treeItems[i];
            curTreeItem.setExpanded(true);
        }
    }

    /**
     * @param loaded
     * @return Returns an Image for a treeItem in the project experiment tree
     *         depending on whether the experiment is loaded or not
     */
    private Image createTreeItemImage(Boolean loaded)
    {
        Image treeItemImage = null;
        // loaded is unboxed here, so it must be non-null.
        if(loaded)
        {
            treeItemImage = UIPlugin.getDefault().getIconImage(TreeImageKeys.EXPERIMENT_LOADED);
        }
        else
        {
            treeItemImage = UIPlugin.getDefault().getIconImage(TreeImageKeys.EXPERIMENT_UNLOADED);
        }
        return treeItemImage;
    }

    private List<Project> getSortedProjects() {
        SemanticsPlugin semPlugin = SemanticsPlugin.getDefault();
        // Without the plugin or its kernel, an empty list is returned and the tree is left empty.
        if (semPlugin != null)
        {
            Kernel kernel = semPlugin.getKernel();
            if (kernel != null)
            {
                // Copies the kernel's projects before sorting them with PROJECT_COMPARATOR.
                List<Project> projects = Lists.newArrayList(kernel.projects.get());
                Collections.sort(projects, PROJECT_COMPARATOR);
                return projects;
            }
        }

        return Collections.emptyList();
    }

    /**
     * Depth-first search by identity (==), not equals. After a match among one parent's children
     * it stops scanning that parent, but the public overload keeps visiting the other top-level
     * items.
     */
    private void setSelection(Experiment selectedExperiment, TreeItem parent)
    {
        TreeItem[] treeItems = parent.getItems();
        for (TreeItem treeItem : treeItems)
        {
            if (treeItem.getData() == selectedExperiment)
            {
                // SWT sends no selection event for this call, so inputChanged is not run.
                tree.setSelection(treeItem);
                return;
            }
            setSelection(selectedExperiment, treeItem);
        }
    }

    /**
     * Every item has non-null data, so a null or absent experiment matches nothing and leaves the
     * selection unchanged.
     */
    public void setSelection(Experiment experiment)
    {
        TreeItem[] treeItems = tree.getItems();
        for (TreeItem treeItem : treeItems)
        {
            setSelection(experiment, treeItem);
        }
    }


    public void refreshTree() {
        // Removing all items drops the current selection before the tree is rebuilt from the
        // kernel.
        tree.removeAll();
        populateProjectExperimentTree();
    }
    
    public void setEnabledOfProjectExperimentTree(boolean enabled){
    	// Disabling the tree stops the user from picking a different destination experiment.
    	tree.setEnabled(enabled);
    }
    
}
