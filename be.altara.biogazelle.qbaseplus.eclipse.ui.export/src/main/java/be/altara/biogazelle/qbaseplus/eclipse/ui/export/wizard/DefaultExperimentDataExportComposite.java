/*
 * Fills the base export form with a single-selection tree of projects and their experiments, read
 * from the semantics kernel. The base constructor calls createTree before initializeTree, so the
 * widget exists before it is filled. Projects and experiments are each sorted with their
 * comparators. Only loaded experiments are listed unless showUnloadedExperiments is overridden to
 * return true. Each experiment item carries its Experiment as data and is recorded in
 * treeExperiments. That lets setSelectedExperiment preselect an item and getExperiment read the
 * choice back. Tree selection events go to the same listener as file name edits.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ExperimentComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * An extension point to choose to which experiment you want to export the data, including a file name for
 * the export file.
 *
 */
public abstract class DefaultExperimentDataExportComposite  extends DefaultExportComposite {

    /**
     * Assigned by createTree while the superclass constructor runs; it has no initializer, which
     * would otherwise reset it to null once that constructor returns.
     */
    private Tree projectExperimentTree;
	/**
	 * Holds only experiments that were actually added to the tree, so hidden unloaded experiments
	 * have no entry; lookups rely on Experiment's equals and hashCode.
	 */
	private Map<Experiment, TreeItem> treeExperiments;

    // ============================================================
	//
	// Constructor
	//
    // ============================================================

    /**
     * Constructor.
     */
    public DefaultExperimentDataExportComposite(final Composite parent, final int style) {
        super(parent, style);
    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    /*
     * Public methods
     */
    /**
     * Return the experiment that was chosen by the user, null if no experiment was chosen.
     *
     * @return the selected experiment
     */
    public final Experiment getExperiment() {
    	//check if an experiment was selected in the tree
    	final TreeItem[] selectedItem = projectExperimentTree.getSelection();
    	// The array is empty when nothing is selected, and with SWT.SINGLE it holds at most one
    	// item.
    	if (selectedItem.length > 0) {
    		final Object data = selectedItem [0].getData();
    		// Project items carry no data, so choosing a project row gives null, just like
    		// choosing nothing.
    		if (data instanceof Experiment) {
    			return (Experiment) data;
    		}
    	}
    	
    	return null;
    }


    /**
     * Set the selected experiment if the user opened the wizard with a specific experiment selected
     * in the tree.
     *
     * @param experiment
     *            the selected experiment
     */
    public final void setSelectedExperiment (final Experiment experiment) {
    	// A null experiment, or one with no tree item (for example a hidden unloaded one), leaves
    	// the current selection unchanged.
    	if (experiment != null) {
	    	final TreeItem treeItem = treeExperiments.get(experiment);
	    	if (treeItem != null) {
	    		projectExperimentTree.setSelection(treeItem);
	    	}
    	}
    }
 
    @Override
	protected void initializeTree() {
    	// Rebuilt on each call, so it only reflects items created by this pass.
    	treeExperiments = new HashMap<Experiment, TreeItem>();

    	TreeItem treeProject = null;
    	TreeItem treeExperiment = null;
    	
    	final Kernel kernel = SemanticsPlugin.getDefault().getKernel();
    	// Copied into a new list so that sorting leaves the kernel's own collection untouched.
    	final List<Project> projects = new ArrayList<Project>(kernel.projects.get());
    	Collections.sort(projects, new ProjectComparator());
    	for (final Project project : projects) {
    		// A project row is created even when all its experiments are filtered out, so empty
    		// projects still appear.
    		treeProject = new TreeItem(projectExperimentTree, SWT.NONE);
    		treeProject.setText(project.name.get());
    		
    		final List<Experiment> experiments = new ArrayList<Experiment>(project.experiments.get());
    		Collections.sort(experiments, new ExperimentComparator());
    		for (final Experiment experiment : experiments) {
    			
    			// For example, a project with three experiments, one of them unloaded, gets two
    			// child rows unless the hook returns true.
    			if (!showUnloadedExperiments()) {
	    			if (!(experiment.loaded.get())) {
	    				continue;
	    			}
    			} 
    			treeExperiment = new TreeItem(treeProject, SWT.NONE);
    			treeExperiment.setText(experiment.name.get());
    			treeExperiment.setData(experiment);
    			treeExperiments.put(experiment, treeExperiment);	
    		}
    	}
    	//expand all projects
    	final TreeItem[] items = projectExperimentTree.getItems();
    	// getItems returns only the top-level project rows, so this opens each project one level
    	// deep.
    	for (int i = 0; i < items.length; i++) {
    		items[i].setExpanded(true);
    	}

	}
    
    /**
     * Override to return true to list experiments that are not loaded as well.
     */
    protected boolean showUnloadedExperiments() {
    	return false;
    }
    
    @Override
    protected String getSelectDataText() {
        return "Select experiment : ";
    }
    
    @Override
    protected void createTree(final Composite mainComposite) {
    	final GridData treeGridData = new GridData();
        treeGridData.horizontalSpan = 3;
        // Spans all three columns of the parent grid, 200 pixels high, and stretches to the full
        // width.
        treeGridData.heightHint = 200;
        treeGridData.horizontalAlignment = GridData.FILL;
        treeGridData.grabExcessHorizontalSpace = true;
        
        this.projectExperimentTree = new Tree(mainComposite, SWT.SINGLE | SWT.BORDER);
        this.projectExperimentTree.setLayoutData(treeGridData);
    }
    
    @Override
	public void addListener(final Listener listener) {
		super.addListener(listener);
		// A single listener receives both Modify events from the file name text and Selection
		// events from the tree.
		projectExperimentTree.addListener(SWT.Selection, listener);
	}

}
