package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.actions;

import be.altara.eclipse.ui.treeviewer.model.Node;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * <p>Base class for actions that work on node selections.</p>
 * 
 */
public abstract class NodeSelectionAction extends BaseSelectionListenerAction {

    /**
     * Forwards every selection change in the window to this action, so enablement follows the
     * window's selection rather than one viewer's.
     */
    private ISelectionListener selectionListener = new ISelectionListener() {
        @Override
        public void selectionChanged(IWorkbenchPart part,
                                     ISelection selection) {
            if (selection instanceof IStructuredSelection) {
                NodeSelectionAction.this.selectionChanged((IStructuredSelection) selection);
            }
            else {
                // A non-structured selection counts as empty, which disables the action in
                // updateSelection.
                NodeSelectionAction.this.selectionChanged(StructuredSelection.EMPTY);
            }
        }
    };

    private IWorkbenchWindow window;

    /**
     * <p>Create a new node selection action.</p>
     * 
     * @param text
     *            The text of this action.
     * @param window
     *            The window this action is to be added.
     */
    public NodeSelectionAction(String text,
                               IWorkbenchWindow window) {
        super(text);
        assert window != null;
        this.window = window;
        addListeners();
    }

    /**
     * Call this when the action is dropped. Otherwise the window's selection service keeps a
     * reference to the listener and to this action.
     */
    public void dispose() {
        removeListeners();
    }

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        // The action is enabled only if the base class agrees, the selection is non-empty and
        // every element is a Node. A mixed selection disables it.
        boolean superResult = super.updateSelection(selection);
        if (superResult) {
            if (selection.isEmpty()) {
                return false;
            }
            Object[] selectArr = selection.toArray();
            for (Object rr : selectArr) {
                if (!(rr instanceof Node)) {
                    return false;
                }
            }
            return superResult;
        }
        else {
            return superResult;
        }
    }

    /**
     * <p>The workbench window.</p>
     * 
     * @return window (may be <code>null</code>)
     */
    protected IWorkbenchWindow getWindow() {
        return window;
    }

    /**
     * <p>Add the selection listener to the window's selection service.</p>
     */
    private void addListeners() {
        // The constructor only asserts that the window is non-null. With assertions off, a null
        // window is stored and registration is skipped.
        if (getWindow() != null) {
            getWindow().getSelectionService().addSelectionListener(selectionListener);
        }
    }

    /**
     * <p>Remove the selection listener from the window's selection service.</p>
     */
    private void removeListeners() {
        if (getWindow() != null) {
            getWindow().getSelectionService().removeSelectionListener(selectionListener);
        }
    }

}
