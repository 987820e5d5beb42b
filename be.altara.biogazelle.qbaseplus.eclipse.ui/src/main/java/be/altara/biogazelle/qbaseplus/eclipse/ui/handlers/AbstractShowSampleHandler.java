/*
 * Toggle-style command handler that sets one ShowSample value, fixed at construction, on the
 * selected samples. updateElement checks the menu item when every selected node is a SampleNode
 * already carrying that value. execute collects the samples of all selected SampleNodes and
 * applies the value to them in one background job through SampleUtils.setShowSample.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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

public abstract class AbstractShowSampleHandler extends AbstractHandler implements IElementUpdater {

    /**
     * Value applied by execute and compared in allSameShowSample; the constructor asserts it is
     * non-null.
     */
    private ShowSample showSample;

    public AbstractShowSampleHandler(ShowSample showSample) {
        assert showSample != null;
        this.showSample = showSample;
    }

    private ShowSample getShowSample() {
        return showSample;
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters) {
        IHandlerService service = (IHandlerService) element.getServiceLocator().getService(IHandlerService.class);
        // No execution event is available here, so the selection comes from the handler service's
        // evaluation state.
        Object selection = service.getCurrentState().getVariable("selection");
        element.setChecked(selection instanceof IStructuredSelection
                && allSameShowSample(((IStructuredSelection) selection).toArray()));
    }

    /**
     * True for an empty selection. It returns false at the first element that is not a SampleNode,
     * or at the first sample whose value differs. Example: two samples with this value give true;
     * adding a target node gives false.
     */
    private boolean allSameShowSample(Object[] nodes) {
        for (Object node : nodes) {
            if (!(node instanceof SampleNode)) {
                return false;
            } else {
                final Sample sample = ((SampleNode) node).getSample();
                if (sample.showSample.get() != getShowSample()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Final so the job's runnable can read the list that the loop below fills.
        final List<Sample> samples = new ArrayList<>();
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();
        if (selection != null && selection instanceof IStructuredSelection) {
            Iterator<?> it = ((IStructuredSelection) selection).iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                // Elements that are not SampleNodes are skipped silently. Samples that already
                // hold the value are still passed on.
                if (obj instanceof SampleNode) {
                    samples.add(((SampleNode) obj).getSample());
                }
            }
        }
        // The job is started even when no samples were collected or the selection was not
        // structured; in that case it passes an empty array.
        JobUtils.runAsSingleTaskJob("Changing sample visibility", "Changing sample visibility", new Runnable() {
            @Override
            public void run() {
                SampleUtils.setShowSample(getShowSample(), Iterables.toArray(samples, Sample.class));
            }
        });
        return null;
    }
}
