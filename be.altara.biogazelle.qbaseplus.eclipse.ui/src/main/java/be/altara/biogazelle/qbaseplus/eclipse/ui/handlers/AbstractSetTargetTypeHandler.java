/*
 * Toggle-style command handler that assigns one TargetType, fixed at construction, to the selected
 * targets. updateElement shows the menu item checked when every selected node is a TargetNode that
 * already has that type. execute passes the selected targets whose type differs to
 * TargetUtils.setTargetType.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.TargetUtils;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.UIElement;

public abstract class AbstractSetTargetTypeHandler extends AbstractHandler implements IElementUpdater {

    /**
     * The type this handler applies and tests for; the constructor asserts it is non-null.
     */
    private final TargetType targetType;

    public AbstractSetTargetTypeHandler(TargetType targetType) {
        assert targetType != null;
        this.targetType = targetType;
    }

    private TargetType getTargetType() {
        return targetType;
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters) {
        IHandlerService service = (IHandlerService) element.getServiceLocator().getService(IHandlerService.class);
        // updateElement gets no execution event, so the selection is read from the handler
        // service's current evaluation state instead of the active page.
        Object selection = service.getCurrentState().getVariable("selection");
        element.setChecked(selection instanceof IStructuredSelection
                && allSameTargetType(((IStructuredSelection) selection).toArray()));
    }

    /**
     * Returns true for an empty array, so the item shows checked when nothing is selected. Any
     * non-TargetNode element, or any target of another type, gives false. Example: two targets of
     * this type give true; adding one of a different type gives false.
     */
    private boolean allSameTargetType(Object[] nodes) {
        for (Object node : nodes) {
            if (!(node instanceof TargetNode)) {
                return false;
            } else {
                final Target target = ((TargetNode) node).getTarget();
                if (target.targetType.get() != getTargetType()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();
        // Every selected element is cast to TargetNode, so this command expects a selection made
        // only of target nodes.
        if (selection != null && selection instanceof IStructuredSelection) {
            Iterator<?> it = ((IStructuredSelection) selection).iterator();
            Collection<Target> targets = new ArrayList<>();
            while (it.hasNext()) {
                Target target = ((TargetNode) it.next()).getTarget();
                // Targets that already have the type are skipped, so only real changes are passed
                // on; if all match, an empty array is passed.
                if (target.targetType.get() != getTargetType()) {
                    targets.add(target);
                }
            }
            // Runs on the calling thread, not in a job as the sample handlers do.
            TargetUtils.setTargetType(getTargetType(), Iterables.toArray(targets, Target.class));
        }
        return null;
    }
}
