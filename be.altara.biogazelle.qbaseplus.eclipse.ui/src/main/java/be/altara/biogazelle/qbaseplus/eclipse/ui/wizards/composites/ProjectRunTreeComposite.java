package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.composites;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ExperimentComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Widget with a project-experiment-run tree
 * 
 */
public class ProjectRunTreeComposite {

    /**
     * The composite holding the label and the tree
     */
    private Composite composite;

    /**
     * Label indicating what to select
     */
    private Label selectExperimentLabel = null;

    /** Tree widget with all projects, experiments and runs */
    private Tree projectExperimentTree = null;

    /**
     * Maps each Experiment to its node in the tree.
     */
    private Map<Experiment, TreeItem> treeExperiments = Maps.newHashMap();

    /**
     * Maps each Run to its node in the tree.
     */
    private Map<Run, TreeItem> treeRuns = Maps.newHashMap();

    /**
     * Maps each Project to its node in the tree.
     */
    private Map<Project, TreeItem> treeProjects = Maps.newHashMap();

    /**
     * the title.
     */
    private String projectExperimentTitle = ""; //$NON-NLS-1$

    // =========================== METHODS =================================
    /**
     * Constructor with the parent widget
     * 
     * @param parentComposite
     *            The parent composite
     * @param title
     *            The title of the tree
     */
    public ProjectRunTreeComposite(Composite parentComposite, String title) {
        // The tree must exist before it is filled, so initialize has to run before
        // initializeProjectsExperimentsTree.
        this.projectExperimentTitle = title;
        this.composite = new Composite(parentComposite, SWT.NONE);
        this.initialize();
        this.initializeProjectsExperimentsTree();
    }

    /**
     * Constructor with the parent widget and the default title.
     * 
     * @param parentComposite
     *            The parent composite
     */
    public ProjectRunTreeComposite(Composite parentComposite) {
        this(parentComposite, "Select a run :");
    }

    // public accessors
    /**
     * Get the currently selected experiment.
     * 
     * @return the experiment or null if no experiment is currently selected
     */
    public final Experiment getSelectedExperiment() {
        TreeItem[] selectedItems = this.projectExperimentTree.getSelection();
        if (selectedItems.length > 0) {
            // The tree is SWT.SINGLE, so at most one item is selected. Project items carry no
            // data, so selecting one returns null here.
            Object data = selectedItems[0].getData();
            if (data instanceof Experiment) {
                return (Experiment) data;
            }
        }
        return null;
    }

    /**
     * Selects the given experiment in the tree.
     * 
     * @param experiment
     *            The selected experiment
     */
    public final void setSelectedExperiment(Experiment experiment) {
        // A null experiment, or one not shown in the tree, leaves the selection unchanged.
        if (experiment != null) {
            TreeItem treeItem = (TreeItem) this.treeExperiments.get(experiment);
            if (treeItem != null) {
                this.projectExperimentTree.setSelection(treeItem);
            }
        }
    }

    /**
     * Get the currently selected run.
     * 
     * @return the run or null if no run is currently selected
     */
    public final Run getSelectedRun() {
        TreeItem[] selectedItems = this.projectExperimentTree.getSelection();
        if (selectedItems.length > 0) {
            // Returns null when the selection is a project or an experiment rather than a run.
            Object data = selectedItems[0].getData();
            if (data instanceof Run) {
                return (Run) data;
            }
        }
        return null;
    }

    /**
     * Selects the given run in the tree.
     * 
     * @param run
     *            The run to select
     */
    public final void setSelectedRun(Run run) {
        // A null run, or one not shown in the tree, leaves the selection unchanged.
        if (run != null) {
            TreeItem treeItem = this.treeRuns.get(run);
            if (treeItem != null) {
                this.projectExperimentTree.setSelection(treeItem);
            }
        }
    }

    /**
     * Adds a listener that is told when the selection in the tree changes.
     * 
     * @param listener
     *            The selection listener
     */
    public void addSelectionListener(SelectionListener listener) {
        this.projectExperimentTree.addSelectionListener(listener);
    }

    /**
     * Select the given project.
     * 
     * @param project
     *            The project to select
     */
    public final void setSelectedProject(Project project) {
        if (project != null) {
            // Project items are found only through this map, because their data is never set.
            TreeItem treeItem = this.treeProjects.get(project);
            if (treeItem != null) {
                this.projectExperimentTree.setSelection(treeItem);
            }
        }
    }

    /**
     * Sets the layoutData of this composite and overrides any previously set
     * layoutData.
     * 
     * @param layoutData
     *            the layoutData to set
     */
    public void setLayoutData(Object layoutData) {
        this.getComposite().setLayoutData(layoutData);
    }

    /**
     * returns the composite.
     * 
     * @return the composite
     */
    public final Composite getComposite() {
        return this.composite;
    }

    // PRIVATE METHODS
    /**
     * Initialise the projects, experiments and runs tree.
     */
    private void initializeProjectsExperimentsTree() {
        TreeItem projectTreeItem = null;
        TreeItem experimentTreeItem = null;
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();
        // Copied into a new list so that sorting does not touch the kernel's own collection.
        List<Project> projects = new ArrayList<Project>(kernel.projects.get());
        Collections.sort(projects, new ProjectComparator());
        for (Project project : projects) {

            // create the tree item for the project
            projectTreeItem = new TreeItem(this.projectExperimentTree, SWT.NONE);
            projectTreeItem.setText(project.name.get());
            this.treeProjects.put(project, projectTreeItem);

            // create the experiments that belong to the project
            List<Experiment> experiments = new ArrayList<Experiment>(project.experiments.get());
            Collections.sort(experiments, new ExperimentComparator());
            for (Experiment experiment : experiments) {
                experimentTreeItem = new TreeItem(projectTreeItem, SWT.NONE);
                experimentTreeItem.setText(experiment.name.get());
                experimentTreeItem.setData(experiment);
                this.treeExperiments.put(experiment, experimentTreeItem);

                // create the runs for each experiment
                Set<Run> runs = experiment.runs.get();
                Iterator<Run> runIt = runs.iterator();
                while (runIt.hasNext()) {
                    Run run = runIt.next();
                    TreeItem item = new TreeItem(experimentTreeItem,
                            SWT.NONE);
                    item.setText(run.name.get());
                    item.setData(run);
                    this.treeRuns.put(run, item);
                }
            }
        }
        // expand the project nodes so the experiments are shown
        for (TreeItem item : this.projectExperimentTree.getItems()) {
            item.setExpanded(true);
        }
    }

    /**
     * Creates the contents of the composite
     */
    private void initialize() {
        GridLayout gridLayout = new GridLayout();
        // One column, so the label sits above the tree and both fill the width.
        gridLayout.numColumns = 1;
        this.composite.setLayout(gridLayout);

        this.createAllChildControls();
    }

    /**
     * Creates all the controls in the composite.
     * 
     */
    private void createAllChildControls() {
        GridData projectSampleTreeLabelData = new GridData();
        projectSampleTreeLabelData.horizontalSpan = 1;
        projectSampleTreeLabelData.horizontalAlignment = GridData.FILL;
        projectSampleTreeLabelData.grabExcessHorizontalSpace = true;
        GridData projectSampleTreeData = new GridData();
        projectSampleTreeData.horizontalSpan = 1;
        // Fixed height of 200 pixels for the tree.
        projectSampleTreeData.heightHint = 200;
        projectSampleTreeData.horizontalAlignment = GridData.FILL;
        projectSampleTreeData.grabExcessHorizontalSpace = true;

        // Header Label
        this.selectExperimentLabel = new Label(this.composite, SWT.NONE);
        this.selectExperimentLabel
                .setText(this.projectExperimentTitle);
        this.selectExperimentLabel.setLayoutData(projectSampleTreeLabelData);

        // ProjectSampleTree
        this.projectExperimentTree = new Tree(this.composite, SWT.SINGLE
                | SWT.BORDER);
        this.projectExperimentTree.setLayoutData(projectSampleTreeData);
    }

    /**
     * Set the list of experiments enabled.
     * 
     * @param enabled
     *            <code>false</code> to disable the list of experiments,
     *            <code>true</code> to enable the list of experiments
     */
    public void setEnabledOfExperimentTree(boolean enabled) {
        this.projectExperimentTree.setEnabled(enabled);
    }

    /**
     * Refreshes this tree.
     */
    public void refreshTree() {
        // Disposes every item and then rebuilds from the current kernel contents. Any existing
        // selection is lost.
        this.projectExperimentTree.removeAll();
        this.treeProjects.clear();
        this.treeExperiments.clear();
        this.treeRuns.clear();
        this.initializeProjectsExperimentsTree();
    }

    /**
     * @return the projectExperimentTree
     */
    public Tree getProjectExperimentTree() {
        return this.projectExperimentTree;
    }
}
