package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.controllers.KernelTreeController;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.KernelNode;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Root content comes from a KernelTreeController that this viewer creates and owns. dispose
 * detaches the controller, and after that the kernel accessors cannot be used.
 */
public final class ProjectExplorerTreeViewer extends TreeViewer {

    // implementation attributes
    /**
     * The controller component of the model-view-controller pattern.
     * <p>
     * The content of the {@link ProjectExplorerTreeViewer} is completely based
     * on this instance, for which the root element of the tree is initiated
     * through the controller.
     * </p>
     */
    private KernelTreeController kernelTreeController;

    /**
     * Construct an instance with given parent composite using default flags
     * (MULTI | H_SCROLL | V_SCROLL | BORDER).
     *
     * @param aParent
     *            the parent composite.
     */
    public ProjectExplorerTreeViewer(Composite aParent) {
        this(aParent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    }

    /**
     * Construct an instance with given parent composite and style flags.
     *
     * @param aParent
     *            the parent composite.
     * @param aStyle
     *            the style flags. Flags are as defined in SWT class, e.g.
     *            SWT.SINGLE, etc.
     */
    public ProjectExplorerTreeViewer(Composite aParent, int aStyle) {
        // Creates the Tree widget itself. The constructor below replaces its parent's layout.
        this(new Tree(aParent, aStyle));
    }

    /**
     * Construct an instance with given tree widget. The widget is set as the
     * widget for this viewer.
     *
     * @param aTree
     *            the tree widget.
     */
    public ProjectExplorerTreeViewer(Tree aTree) {
        super(aTree);

        // initialization of the TreeViewer
        createKernelTreeController();

        // A single column of weight 100 fills the full width. TreeColumnLayout expects the tree to
        // be its parent's only child, and it overwrites any layout already set on that parent.
        TreeColumnLayout _treeColumnLayout = new TreeColumnLayout();
        _treeColumnLayout.setColumnData(new TreeColumn(aTree, SWT.NONE), new ColumnWeightData(100));
        aTree.getParent().setLayout(_treeColumnLayout);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.StructuredViewer#refresh()
     */
    @Override
    public void refresh() {
        if (kernelTreeController == null) {
            return;
        }
        // Runs before super.refresh() so the standard refresh sees whatever the controller has
        // just set up.
        kernelTreeController.initializeTreeViewer();
        super.refresh();
    }

    /**
     * Refresh the entire {@link ProjectExplorerTreeViewer}
     */
    public final void refreshTreeViewer() {
        // asyncExec returns at once and refreshes later on the UI thread. It can be called from
        // any thread, but the tree is not yet updated when the call returns.
        Display.getDefault().asyncExec(
                new Runnable() {
                    public void run() {
                        refresh();
                    }
                }
        );
    }

    /**
     * Refresh the tree with the entire elements rooted at the given element.
     *
     * @param aElement
     *            the element
     */
    public void refreshTreeViewer(final Object aElement, final boolean updateLabels) {
        // updateLabels follows StructuredViewer.refresh(Object, boolean). True also updates the
        // labels of elements already shown.
        Display.getDefault().asyncExec(
                new Runnable() {
                    public void run() {
                        refresh(aElement, updateLabels);
                    }
                }
        );
    }

    /**
     * Refresh the tree with the entire elements rooted at the given element.
     *
     * @param aElement
     *            the element
     */
    public void refreshTreeViewer(final Object aElement) {
        // Unlike the other refresh methods, this one blocks until the refresh has run. From the UI
        // thread it runs directly. From a thread the UI thread is itself waiting on, it deadlocks.
        Display.getDefault().syncExec(
                new Runnable() {
                    public void run() {
                        refresh(aElement);
                    }
                }
        );
    }

    /**
     * Update the given element in the tree.
     *
     * @param aElement
     *            the element
     * @param somePropertyNames
     *            the properties changed
     */
    public void updateTreeViewer(final Object aElement, final String[] somePropertyNames) {
        // Asynchronous, and the arguments are captured by reference. Changing the property array
        // before the UI thread runs changes what gets updated.
        Display.getDefault().asyncExec(
                new Runnable() {
                    public void run() {
                        update(aElement, somePropertyNames);
                    }
                }
        );
    }

    /**
     * Update the given elements in the tree.
     *
     * @param someElements
     *            the elements
     * @param somePropertyNames
     *            the properties changed
     */
    public void updateTreeViewer(final Object[] someElements, final String[] somePropertyNames) {
        Display.getDefault().asyncExec(
                new Runnable() {
                    public void run() {
                        update(someElements, somePropertyNames);
                    }
                }
        );
    }

    /**
     * Dispose of the {@link ProjectExplorerTreeViewer}.
     */
    public void dispose() {
        // dispose of the ProjectExplorerTreeViewer
        clearKernelTreeController();
    }

    // modifier methods
    /**
     * Update the kernel instance managed by the {@link KernelTreeController}.
     */
    protected final void setKernel(Kernel aKernel) {
        ConsoleLogger.logStart(LogLevel.DETAIL, "ProjectExplorerTreeViewer.setKernel()");
        // After dispose the controller field is null. This call, getKernel and getKernelNode then
        // throw NullPointerException.
        kernelTreeController.setKernel(aKernel);
        ConsoleLogger.logEnd(LogLevel.DETAIL, "ProjectExplorerTreeViewer.setKernel()");
    }

    // observer methods
    /**
     * {@link Kernel} instance managed by this {@link ProjectExplorerTreeViewer}.
     */
    public final Kernel getKernel() {
        return kernelTreeController.getKernel();
    }

    /**
     * {@link KernelNode} managed by the {@link KernelTreeController}.
     */
    public final KernelNode getKernelNode() {
        return kernelTreeController.getKernelNode();
    }

    // private helper methods
    /**
     * Create initial instance of the {@link KernelTreeController} and attach
     * this {@link ProjectExplorerTreeViewer} to it.
     */
    private void createKernelTreeController() {
        kernelTreeController = new KernelTreeController();
        // Gives the controller its back-reference to this viewer. clearKernelTreeController
        // removes it again.
        kernelTreeController.setTreeViewer(this);
    }

    /**
     * Dispose of the {@link KernelTreeController} instance.
     */
    private void clearKernelTreeController() {
        // The kernel is cleared while the viewer is still attached. The viewer is detached only
        // afterwards.
        kernelTreeController.setKernel(null);
        kernelTreeController.setTreeViewer(null);
        kernelTreeController = null;
    }
}
