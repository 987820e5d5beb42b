package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorHandler;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.KernelNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.OpenLeafNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.ParentNode;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * <p>
 * View showing the Workbench to which belongs a kernel.
 * </p>
 */
public class ProjectExplorerView extends ViewPart {

  /**
   * Used both to find this view from ProjectExplorerUtils and as the id under which its context
   * menu is registered.
   */
  public static final String VIEW_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.projectExplorerView";

  /**
   * Our tree viewer which shows a Workbench tree.
   */
  private ProjectExplorerTreeViewer projectExplorerTreeViewer = null;

  /**
   * The label provider responsible for making the labels for the tree
   * representation in the view.
   */
  private ProjectExplorerLabelProvider labelProvider = new ProjectExplorerLabelProvider();

  /**
   * The context menu that will be shown when a user right-clicks inside the
   * Project Explorer View.
   */
  private ProjectExplorerContextMenu contextMenu = null;

  /**
   * Listens to tree events.
   */
  private ITreeViewerListener treeViewerListener = new ITreeViewerListener() {

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
      // Nothing to do here.
    }

    // Expanding an experiment node starts a load when it is not loaded; checkExperimentLoaded does
    // nothing for a loaded one.
    @Override
    public void treeExpanded(TreeExpansionEvent event) {
      Object element = event.getElement();

      if (element instanceof ExperimentNode) {
        Experiment experiment = ((ExperimentNode) element).getExperiment();

        ProjectExplorerUtils.checkExperimentLoaded(experiment);
      }
    }
  };

  /**
   * Listens to double clicks on nodes.
   */
  private IDoubleClickListener doubleClickListener = new IDoubleClickListener() {

    @Override
    public void doubleClick(DoubleClickEvent event) {
      // EntityNode is tested first, so a node that is both an EntityNode and a ParentNode opens an
      // editor instead of toggling.
      boolean expand = true;
      IStructuredSelection selection = (IStructuredSelection) event.getSelection();
      Object element = selection.getFirstElement();

      if (element instanceof EntityNode) {
        EditorHandler.openEntityNodeEditor((EntityNode) element);
      } else if (element instanceof ParentNode) {
        if (element instanceof ExperimentNode) {
          Experiment experiment = ((ExperimentNode) element).getExperiment();

          // For an unloaded experiment the toggle is skipped; the load job later selects the
          // experiment's properties node, which reveals it.
          if (!experiment.loaded.get()) {
            ProjectExplorerUtils.checkExperimentLoaded(experiment);

            expand = false;
          }
        }

        // Expand
        if (expand) {
          // Toggles the current expansion state.
          getProjectExplorerTreeViewer().setExpandedState(element, !getProjectExplorerTreeViewer().getExpandedState(element));
        }
      } else if (element instanceof OpenLeafNode) {
        OpenLeafNode openNode = (OpenLeafNode) element;

        openNode.open(selection);
      }
    }
  };

  @Override
  public void createPartControl(Composite parent) {
    projectExplorerTreeViewer = new ProjectExplorerTreeViewer(parent);

    // Set the providers for the tree viewer
    projectExplorerTreeViewer.setContentProvider(new ProjectExplorerContentProvider());
    projectExplorerTreeViewer.setLabelProvider(labelProvider);

    // Add the double click and tree listeners
    projectExplorerTreeViewer.addDoubleClickListener(doubleClickListener);
    projectExplorerTreeViewer.addTreeListener(treeViewerListener);

    // Set before the kernel is given so the first content is already compared with it.
    projectExplorerTreeViewer.setComparer(new ProjectExplorerElementComparer());

    // Set the kernel
    projectExplorerTreeViewer.setKernel(SemanticsPlugin.getDefault().getKernel());

    // Add right-click menu.
    contextMenu = new ProjectExplorerContextMenu(this);
    projectExplorerTreeViewer.getControl().setMenu(contextMenu.createContextMenu(projectExplorerTreeViewer.getControl()));

    // Registering under VIEW_ID lets other plug-ins contribute to this menu.
    getSite().registerContextMenu(VIEW_ID, contextMenu, projectExplorerTreeViewer);
    getSite().setSelectionProvider(projectExplorerTreeViewer);
  }

  /**
   * Disposes all the data and listeners.
   */
  @Override
  public void dispose() {
    // Dispose the tree viewer
    if (projectExplorerTreeViewer != null) {
      projectExplorerTreeViewer.dispose();
    }

    if (contextMenu != null) {
      contextMenu.dispose();
    }

    super.dispose();
  }

  /**
   * Asking focus on this view. The Workbench tree inside it will be
   * selected too.
   */
  @Override
  public void setFocus() {
    // May be called before createPartControl has created the viewer.
    if (projectExplorerTreeViewer != null) {
      projectExplorerTreeViewer.getTree().setFocus();
    }
  }

  /**
   * Null until createPartControl has run.
   */
  public final KernelNode getKernelNode() {
    KernelNode node = null;
    if (getProjectExplorerTreeViewer() != null) {
      node = getProjectExplorerTreeViewer().getKernelNode();
    }
    return node;
  }

  /**
   * @return the projectExplorerTreeViewer
   */
  public final ProjectExplorerTreeViewer getProjectExplorerTreeViewer() {
    return projectExplorerTreeViewer;
  }
}
