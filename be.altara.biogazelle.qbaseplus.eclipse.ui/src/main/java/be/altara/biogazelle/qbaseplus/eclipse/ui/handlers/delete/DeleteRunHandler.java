/*
 * Deletes the runs behind RunNode entries. deleteNodes extracts each node's Run through a lazy
 * Guava view, materialises the view as an array and passes it to RunUtil.deleteRuns, with
 * DETAIL-level log entries around the whole step.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers.delete;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunUtil;
import be.altara.eclipse.debug.ConsoleLogger;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;

public class DeleteRunHandler extends AbstractDeleteHandler<RunNode> {
	
	private static final String ERROR_DELETING_RUNS = "Unable to delete runs.";
	private static final String DELETING_NODES = "Deleting run(s)";
	
	public DeleteRunHandler() {
		super(RunNode.class);
	}

	@Override
	protected String getDeletingMessage() {
		return DELETING_NODES;
	}

	/**
	 * Called with the RunNode instances the base class kept from the selection; an empty
	 * collection still reaches RunUtil.deleteRuns as an empty array.
	 */
	@Override
	protected void deleteNodes(Collection<RunNode> nodes) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes(): " + nodes); //$NON-NLS-1$
		deleteRuns(getRuns(nodes));
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes()"); //$NON-NLS-1$
	}

	/**
	 * @return |
	 * result.equals(Iterables.transform(nodes, new Function<RunNode, Run>() {
	 * public Run apply(RunNode node) {
	 * return node.getRun();
	 * }
	 * }
	 */
	private final static Iterable<Run> getRuns(Collection<RunNode> nodes) {
		// No Run is fetched yet; getRun is applied per node when the view is iterated.
		return Iterables.transform(nodes, new Function<RunNode, Run>() {
			@Override
			public Run apply(RunNode node) {
				return node.getRun();
			}
		});
	}
	
	private void deleteRuns(Iterable<Run> runs) {
		try {
			// Collection order is kept, so nodes A and B give the array {A.getRun(), B.getRun()}.
			// An IllegalEditException is caught here and reported through Utils.handleException;
			// other exceptions escape.
			RunUtil.deleteRuns(Iterables.toArray(runs, Run.class));
		} catch (IllegalEditException e) {
			Utils.handleException(e, ERROR_DELETING_RUNS);
		}
	}
	
}
