/*
 * Builds the project-picking part of the RDML export page: a single-selection tree listing the
 * kernel's projects sorted with ProjectComparator, plus the inherited file-name field whose browse
 * dialog proposes a name taken from the chosen project. createTree must run before initializeTree,
 * getProject and addListener, since they all use projectTree. initializeTree fills treeProjects,
 * which maps each project to its tree item so setSelectedProject can select a project given as an
 * object. getProject reads the choice back from the selected item's data.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.rdml;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExportComposite;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.FileUtils;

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

public class ExportRDMLComposite extends DefaultExportComposite {

    /**
     * Created in createTree; the data of each of its items is the Project the item shows.
     */
    private Tree projectTree;
    /**
     * Lookup from project to its tree item, rebuilt by initializeTree and read by
     * setSelectedProject; lookups depend on Project's equals and hashCode.
     */
    private Map<Project, TreeItem> treeProjects;

    public ExportRDMLComposite(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Returns the project of the first selected item, or null when nothing is selected or that
     * item's data is not a Project; with SWT.SINGLE at most one item can be selected.
     */
    public final Project getProject() {
        Project result = null;

        TreeItem[] selection = projectTree.getSelection();
        if (selection.length > 0) {
            Object data = selection[0].getData();
            if (data instanceof Project) {
                result = (Project) data;
            }
        }
        return result;
    }

    /**
     * A null project, or one that has no item in the tree, leaves the current selection unchanged;
     * needs initializeTree to have run, because treeProjects is only created there.
     */
    public final void setSelectedProject(final Project project) {
        if (project != null) {
            TreeItem treeItem = treeProjects.get(project);
            if (treeItem != null) {
                projectTree.setSelection(treeItem);
            }
        }
    }

    @Override
    protected void doBrowseButtonClick() {
        // A null file name leaves the text field as it was; otherwise the name passes through
        // FileUtils.checkExtension with ".rdml" before filling the field.
        String fileName = DialogUtils.saveProjectRDMLFile(getDefaultProjectName());
        if (fileName != null) {
            fileName = FileUtils.checkExtension(fileName, ".rdml");
            this.setExportFileNameText(fileName);
        }
    }

    /**
     * Proposes "Project.rdml" when no project is selected, otherwise the project's name as is, so
     * a project named "Run1" gives "Run1" with no extension added here.
     */
    private String getDefaultProjectName() {
        String defaultProjectName = "Project.rdml";
        Project project = getProject();
        if (project != null) {
            defaultProjectName = project.name.get();
        }
        return defaultProjectName;
    }

    @Override
    protected void initializeTree() {
        // A fresh map on each call, so entries for items from an earlier call are dropped.
        treeProjects = new HashMap<Project, TreeItem>();
        TreeItem treeItem;
        Project project = null;
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();
        // Copied into a new list so the sort below does not reorder the kernel's own list.
        List<Project> projects = new ArrayList<Project>(kernel.projects.get());
        Collections.sort(projects, new ProjectComparator());
        for (Iterator<Project> iterator = projects.iterator(); iterator.hasNext();) {
            project = iterator.next();
            treeItem = new TreeItem(projectTree, SWT.NONE);
            treeItem.setText(project.name.get());
            treeItem.setData(project);
            treeProjects.put(project, treeItem);
        }
    }

    @Override
    protected String getSelectDataText() {
        return "Select project : ";
    }

    @Override
    protected void createTree(Composite composite) {
        GridData gridData = new GridData();
        // Spans three columns of the parent grid, fills the width and asks for 200 pixels of
        // height.
        gridData.horizontalSpan = 3;
        gridData.heightHint = 200;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        projectTree = new Tree(composite, SWT.SINGLE | SWT.BORDER);
        projectTree.setLayoutData(gridData);
    }

    @Override
    public void addListener(Listener listener) {
        super.addListener(listener);
        // Selection events from the tree reach the same listener as the inherited controls, so
        // picking a project triggers the same handling as editing the file name.
        projectTree.addListener(SWT.Selection, listener);
    }
}
