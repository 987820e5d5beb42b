/*
 * Command handler shared by the include and exclude commands. It collects the samples of the
 * selected SampleNodes and, in one background job, passes them with this handler's flag to
 * SampleUtils.setExcluded. The flag is fixed by each subclass's constructor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExcludeIncludeSampleInWellsHandler extends AbstractHandler {

    /**
     * True for IncludeSampleInWellsHandler, false for ExcludeSampleInWellsHandler; passed
     * unchanged as setExcluded's first argument.
     */
    private boolean include;

    public ExcludeIncludeSampleInWellsHandler(boolean include) {
        this.include = include;
    }

    private boolean getInclude() {
        return include;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Final so the job's runnable can read the samples gathered below.
        final List<Sample> samples = new ArrayList<>();
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();
        if (selection != null && selection instanceof IStructuredSelection) {
            Iterator<?> it = ((IStructuredSelection) selection).iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                // Other node types are skipped; an empty or non-structured selection still starts
                // the job, with an empty array.
                if (obj instanceof SampleNode) {
                    samples.add(((SampleNode) obj).getSample());
                }
            }
        }
        JobUtils.runAsSingleTaskJob("Changing well excluded state", "Changing data...", new Runnable() {
            @Override
            public void run() {
                SampleUtils.setExcluded(getInclude(), Iterables.toArray(samples, Sample.class));
            }
        });
        return null;
    }
}
