package be.altara.eclipse.ui.jobs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A background job that does one task: the progress monitor shows the task name while
 * {@link #runTask} runs, and is done when it returns or throws.
 */
public abstract class SingleTaskJob extends Job {

	private final String taskName;

	/**
	 * @param title the name of the job
	 * @param taskName the name of its task, shown while it runs
	 */
	public SingleTaskJob(String title, String taskName) {
		super(title);
		this.taskName = taskName;
	}

	@Override
	protected final IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
		try {
			return runTask(monitor);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Does the task, on the job's thread.
	 *
	 * @return the result of the task
	 */
	protected abstract IStatus runTask(IProgressMonitor monitor);
}
