/*
 * Runs a Runnable inside a scheduled SingleTaskJob; the method returns as soon as the job is
 * scheduled, and the job reports OK_STATUS once the Runnable returns.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.eclipse.ui.jobs.SingleTaskJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class JobUtils {

    public static final void runAsSingleTaskJob(String title, String jobName, final Runnable run) {
        assert title != null;
        assert jobName != null;
        assert run != null;

        SingleTaskJob job = new SingleTaskJob(title, jobName) {

            @Override
            protected IStatus runTask(IProgressMonitor progressMonitor) {
                // An exception from the Runnable is not caught here, so runTask ends before
                // returning a status.
                run.run();
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }
}
