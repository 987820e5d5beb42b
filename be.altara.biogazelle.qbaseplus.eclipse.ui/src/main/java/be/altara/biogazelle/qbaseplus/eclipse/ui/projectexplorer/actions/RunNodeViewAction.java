package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.actions;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunsNode;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * <p>Base class for actions that are (de)activated when a run node is selected.</p>
 * 
 */
public abstract class RunNodeViewAction implements IViewActionDelegate {

    /**
     * Nothing is taken from the view part; all state comes from selectionChanged.
     */
    @Override
    public void init(IViewPart viewPart) {
        // do nothing
    }
    
    /**
     * <p>Runs the actual code of this action. Is called asynchronously.</p>
     */
    protected abstract void runAction();

    /** {@inheritDoc} */
    @Override
    public final void run(IAction action) {
        // The work is queued on the UI thread, so run returns before runAction executes. runAction
        // sees the selection that is current at that later time.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                runAction();
            }
        });
    }

    /** {@inheritDoc} */
    @SuppressWarnings("rawtypes")
    @Override
    public void selectionChanged(IAction action,
                                 ISelection selection) {
        Iterator rr;
        IStructuredSelection ss = null;
        RunsNode togetherNode = null;
        // The action is enabled only for a structured selection of RunNodes that all share the
        // same parent, compared by identity. An empty structured selection skips the loop and
        // stays enabled.
        if (selection instanceof IStructuredSelection) {
            ss = (IStructuredSelection) selection;
            action.setEnabled(true);
            rr = ss.iterator();
            // The loop stops at the first element that disables the action.
            while (action.isEnabled() && rr.hasNext()) {
                Object tt = rr.next();
                if (tt instanceof RunNode) {
                    RunNode rt = (RunNode) tt;
                    if (togetherNode == null) {
                        togetherNode = rt.getParent();
                    }
                    if (togetherNode == rt.getParent()) {
                        // nothing needs to be done
                    }
                    else {
                        action.setEnabled(false);
                    }
                }
                else {
                    action.setEnabled(false);
                }
            }
        }
        else {
            action.setEnabled(false);
        }
        // The selection is kept only while the action is enabled, so getStructuredSelection
        // returns null for a disabled action.
        structuredSelection = (action.isEnabled()) ? ss : null;
    }

    private IStructuredSelection structuredSelection;

    /**
     * <p>The current structured selection. When an action is invoked, this should always be non-<code>null</code>,
     * because the selection listener will disable the action when the selection is not structured or contains non-run
     * nodes.</p>
     * 
     * @return If this action is enabled then structuredSelection else <code>null</code>.
     */
    protected IStructuredSelection getStructuredSelection() {
        return structuredSelection;
    }

}
