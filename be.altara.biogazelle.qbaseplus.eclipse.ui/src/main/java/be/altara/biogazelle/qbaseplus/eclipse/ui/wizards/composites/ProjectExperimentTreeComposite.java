package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.composites;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ExperimentComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Widget with a project-experiment tree of the kernel; the run tree is ProjectRunTreeComposite.
 */
public class ProjectExperimentTreeComposite {

    /** The composite holding the label and the tree */
    private Composite composite;

    /** Tree widget with all projects and experiments */
    private Tree projectExperimentTree = null;

    /** Maps each Experiment to its node in the tree. */
    private Map<Experiment, TreeItem> treeExperiments = Maps.newHashMap();

    /** Maps each Project to its node in the tree; project items carry no data. */
    private Map<Project, TreeItem> treeProjects = Maps.newHashMap();

    /**
     * Constructor with the parent widget
     * 
     * @param parentComposite
     *            The parent composite
     */
    public ProjectExperimentTreeComposite(Composite parentComposite) {
        this.composite = new Composite(parentComposite, SWT.NONE);
        this.composite.setLayout(new GridLayout(1, false));

        GridData labelData = new GridData();
        labelData.horizontalAlignment = GridData.FILL;
        labelData.grabExcessHorizontalSpace = true;
        Label label = new Label(this.composite, SWT.NONE);
        label.setText("Select an experiment :");
        label.setLayoutData(labelData);

        GridData treeData = new GridData();
        treeData.heightHint = 200;
        treeData.horizontalAlignment = GridData.FILL;
        treeData.grabExcessHorizontalSpace = true;
        this.projectExperimentTree = new Tree(this.composite, SWT.SINGLE | SWT.BORDER);
        this.projectExperimentTree.setLayoutData(treeData);

        this.initializeProjectsExperimentsTree();
    }

    /**
     * @return the selected experiment, or null if no experiment is selected
     */
    public final Experiment getSelectedExperiment() {
        TreeItem[] selectedItems = this.projectExperimentTree.getSelection();
        if (selectedItems.length > 0 && selectedItems[0].getData() instanceof Experiment) {
            return (Experiment) selectedItems[0].getData();
        }
        return null;
    }

    /**
     * Selects the given experiment; null, or an experiment not in the tree, leaves the selection.
     */
    public final void setSelectedExperiment(Experiment experiment) {
        TreeItem treeItem = this.treeExperiments.get(experiment);
        if (treeItem != null) {
            this.projectExperimentTree.setSelection(treeItem);
        }
    }

    /**
     * Selects the given project; null, or a project not in the tree, leaves the selection.
     */
    public final void setSelectedProject(Project project) {
        TreeItem treeItem = this.treeProjects.get(project);
        if (treeItem != null) {
            this.projectExperimentTree.setSelection(treeItem);
        }
    }

    public final Composite getComposite() {
        return this.composite;
    }

    public Tree getProjectExperimentTree() {
        return this.projectExperimentTree;
    }

    public void setEnabledOfExperimentTree(boolean enabled) {
        this.projectExperimentTree.setEnabled(enabled);
    }

    /**
     * Rebuilds the tree from the current kernel contents; the selection is lost.
     */
    public void refreshTree() {
        this.projectExperimentTree.removeAll();
        this.treeExperiments.clear();
        this.treeProjects.clear();
        this.initializeProjectsExperimentsTree();
    }

    /**
     * Projects and their experiments, both sorted, with the project nodes expanded.
     */
    private void initializeProjectsExperimentsTree() {
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();
        List<Project> projects = new ArrayList<Project>(kernel.projects.get());
        Collections.sort(projects, new ProjectComparator());
        for (Project project : projects) {
            TreeItem projectTreeItem = new TreeItem(this.projectExperimentTree, SWT.NONE);
            projectTreeItem.setText(project.name.get());
            this.treeProjects.put(project, projectTreeItem);

            List<Experiment> experiments = new ArrayList<Experiment>(project.experiments.get());
            Collections.sort(experiments, new ExperimentComparator());
            for (Experiment experiment : experiments) {
                TreeItem experimentTreeItem = new TreeItem(projectTreeItem, SWT.NONE);
                experimentTreeItem.setText(experiment.name.get());
                experimentTreeItem.setData(experiment);
                this.treeExperiments.put(experiment, experimentTreeItem);
            }
            projectTreeItem.setExpanded(true);
        }
    }
}
