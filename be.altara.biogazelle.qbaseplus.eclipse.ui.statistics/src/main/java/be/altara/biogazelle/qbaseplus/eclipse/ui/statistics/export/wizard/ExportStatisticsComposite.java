/*
 * Builds the data-selection part of the statistics export wizard: a single-selection SWT tree of
 * projects, their loaded experiments and each experiment's statistics results, all sorted by their
 * comparators. Only result rows carry data, so getStatisticsResult returns null while a project or
 * experiment row is selected. createTree must have run before initializeTree fills the tree, and
 * initializeTree must have run before setSelectedStatisticsResult can find an item in the
 * result-to-item map. The export format is not chosen in a control; getFileType derives it from
 * the suffix of the typed file name.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.export.wizard;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ExperimentComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.StatisticsResultComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.Util;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExportComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ExportStatisticsComposite extends DefaultExportComposite {

    /**
     * Constructor
     * 
     * @param parent
     *            The parent component
     * @param style
     *            The component style
     */
    public ExportStatisticsComposite(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * The export format matching the extension of the chosen file name.
     * 
     * @return The matching export format or <code>null</code>.
     */
    public final ExportFormat getFileType() {
        String file = getFileName();
        for (ExportFormat fileType : ExportFormat.values()) {
            // Both sides are uppercased, so the match ignores case. The first constant in
            // ExportFormat declaration order whose extension ends the name wins, so if one
            // extension is itself a suffix of another, declaration order decides which is
            // returned. When no extension matches, the result is null.
            if (file.toUpperCase().endsWith(fileType.getExtension().toUpperCase())) {
                return fileType;
            }
        }
        return null;
    }

    /**
     * @return Returns the selected statistics result
     */
    public final StatisticsResult getStatisticsResult() {
        // The tree is built with SWT.SINGLE, so at most one item is selected and only index 0
        // needs checking.
        TreeItem[] statRes = this.projectExperimentStatisticsTree.getSelection();
        if (statRes.length > 0) {
            // Project and experiment rows are created without setData, so their data is null and
            // fails the instanceof test below.
            Object data = statRes[0].getData();
            if (data instanceof StatisticsResult) {
                return (StatisticsResult) data;
            }
        }
        return null;
    }

    /**
     * @param selectedStatisticsResult
     *            The pre-selected statistics result
     */
    public final void setSelectedStatisticsResult(StatisticsResult selectedStatisticsResult) {
        if (selectedStatisticsResult != null) {
            // The lookup goes through the HashMap, so it relies on StatisticsResult's equals and
            // hashCode. A result with no item, for example one whose experiment is not loaded,
            // leaves the current selection unchanged.
            TreeItem statItem = this.treeStatisticsResults.get(selectedStatisticsResult);
            if (statItem != null) {
                this.projectExperimentStatisticsTree.setSelection(statItem);
            }
        }
    }

    // ========== Listeners ==========

    @Override
    public void addListener(Listener listener) {
        super.addListener(listener);
        // Tree selection changes are sent to the same listener, so a listener such as the wizard
        // page is told when the user picks another row and can check completion again.
        this.projectExperimentStatisticsTree.addListener(SWT.Selection, listener);
    }

    // ========== Events ==========

    @Override
    protected void doBrowseButtonClick() {
        // The save dialog is seeded with the format from preferences, which may be null. When it
        // returns null, the file name text is left as it was.
        String fileName = Util.getSaveFileName(getPreferenceExportFormat());
        if (fileName != null) {
            setExportFileNameText(fileName);
        }
    }

    // ========== Data selection tree ==========

    /**
     * The project/experiment/statistics result tree
     */
    private Tree projectExperimentStatisticsTree;

    /**
     * The tree items (statistics results)
     */
    private Map<StatisticsResult, TreeItem> treeStatisticsResults;

    @Override
    protected void initializeTree() {

        // A new map is created on each call, so items from an earlier build are not kept.
        this.treeStatisticsResults = new HashMap<StatisticsResult, TreeItem>();

        TreeItem statResItem = null;
        TreeItem projectItem = null;
        TreeItem experimentItem = null;

        // Get the kernel
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();

        // For each project
        List<Project> projects = new ArrayList<Project>(kernel.projects.get());
        // The kernel's collection is copied into a new list before sorting, so only the copy is
        // reordered. The same is done for experiments and results below.
        Collections.sort(projects, new ProjectComparator());
        for (Iterator<Project> projectIt = projects.iterator(); projectIt.hasNext();) {
            Project p = projectIt.next();
            projectItem = new TreeItem(this.projectExperimentStatisticsTree, SWT.NONE);
            projectItem.setText(p.name.get());
            // For each experiment
            List<Experiment> experiments = new ArrayList<Experiment>(p.experiments.get());
            Collections.sort(experiments, new ExperimentComparator());
            for (Iterator<Experiment> experimentIt = experiments.iterator(); experimentIt.hasNext();) {
                Experiment e = experimentIt.next();
                // Experiments that are not loaded get no tree item, so their results cannot be
                // selected or pre-selected.
                if (e.loaded.get()) {
                    experimentItem = new TreeItem(projectItem, SWT.NONE);
                    experimentItem.setText(e.name.get());
                    // For each statistics result
                    List<StatisticsResult> statResults = new ArrayList<StatisticsResult>(e.statisticsResults.get());
                    Collections.sort(statResults, new StatisticsResultComparator());
                    for (Iterator<StatisticsResult> statResultIt = statResults.iterator(); statResultIt.hasNext();) {
                        StatisticsResult statRes = statResultIt.next();
                        statResItem = new TreeItem(experimentItem, SWT.NONE);
                        statResItem.setText(statRes.name.get());
                        // Attaching the result as item data is what lets getStatisticsResult tell
                        // result rows apart from project and experiment rows.
                        statResItem.setData(statRes);
                        // This map is what setSelectedStatisticsResult uses to find the item for a
                        // pre-selected result.
                        this.treeStatisticsResults.put(statRes, statResItem);
                    }
                }
            }
        }

        // Expand all items
        TreeItem[] allItems = this.projectExperimentStatisticsTree.getItems();
        // Expands two levels, projects and their experiments, so every result leaf is visible
        // without clicking. Result items have no children, so there is no deeper level to expand.
        for (int i = 0; i < allItems.length; i++) {
            allItems[i].setExpanded(true);
            TreeItem[] items = allItems[i].getItems();
            for (int j = 0; j < items.length; j++) {
                items[j].setExpanded(true);
            }
        }
    }

    @Override
    protected String getSelectDataText() {
        return "Select statistics result : ";
    }
    
    @Override
    protected void createTree(Composite parent) {
        GridData data3 = new GridData();
        // The tree spans three columns of the parent grid, fills the width and asks for a
        // 200-pixel height.
        data3.horizontalSpan = 3;
        data3.heightHint = 200;
        data3.horizontalAlignment = GridData.FILL;
        data3.grabExcessHorizontalSpace = true;

        // SWT.SINGLE is the guarantee that getStatisticsResult relies on when it reads only the
        // first selected item.
        this.projectExperimentStatisticsTree = new Tree(parent, SWT.BORDER | SWT.SINGLE);
        this.projectExperimentStatisticsTree.setLayoutData(data3);
    }
   


    // ========== Export Format ==========

    /**
     * @return The export format defined in preferences or <code>null</code>.
     */
    private ExportFormat getPreferenceExportFormat() {
        try {
            String prefFormat = PreferenceUtils.exportFormat();
            // valueOf needs the exact constant name. A stored name that matches no constant throws
            // IllegalArgumentException, which is turned into null.
            return ExportFormat.valueOf(prefFormat);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
