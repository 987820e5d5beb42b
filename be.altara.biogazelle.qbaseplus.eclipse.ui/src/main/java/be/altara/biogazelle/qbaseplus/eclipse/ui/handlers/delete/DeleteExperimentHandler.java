/*
 * Deletes the experiments behind ExperimentNode entries. deleteNodes maps each node to its
 * Experiment, copies the results into an array and passes the whole array to
 * ExperimentUtil.deleteExperiments in one call. DETAIL-level console log entries surround the
 * step.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers.delete;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.debug.ConsoleLogger;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;

public class DeleteExperimentHandler extends AbstractDeleteHandler<ExperimentNode> {
	
	private static final String ERROR_DELETING_EXPERIMENTS = "Unable to delete experiments.";
	private static final String DELETING_NODES = "Deleting experiment(s)";
	
	public DeleteExperimentHandler() {
		super(ExperimentNode.class);
	}

	@Override
	protected String getDeletingMessage() {
		return DELETING_NODES;
	}

	/**
	 * Receives only ExperimentNode instances, filtered by the base class; the start log entry
	 * includes the collection's toString.
	 */
	@Override
	protected void deleteNodes(Collection<ExperimentNode> nodes) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes(): " + nodes); //$NON-NLS-1$
		deleteExperiments(getExperiments(nodes));
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes()"); //$NON-NLS-1$
	}

	/**
	 * @return |result.equals(Iterables.transform(nodes, new Function<ExperimentNode, Experiment>() {
	 * 	public Experiment apply(ExperimentNode node) {
	 * 		return node.getExperiment();
	 *  }
	 * }
	 */
	private final static Iterable<Experiment> getExperiments(Collection<ExperimentNode> nodes) {
		// Iterables.transform returns a lazy view, so getExperiment is not called here; it runs
		// once per node when Iterables.toArray iterates the view.
		return Iterables.transform(nodes, new Function<ExperimentNode, Experiment>() {
			@Override
			public Experiment apply(ExperimentNode node) {
				return node.getExperiment();
			}
		});
	}
	
	private void deleteExperiments(Iterable<Experiment> experiments) {
		try {
			// Three nodes become an Experiment array of length three in collection order. Only
			// IllegalEditException is caught and handed to Utils.handleException; any other
			// exception propagates out of deleteNodes before its end log entry.
			ExperimentUtil.deleteExperiments(Iterables.toArray(experiments, Experiment.class));
		} catch (IllegalEditException e) {
			Utils.handleException(e, ERROR_DELETING_EXPERIMENTS);
		}
	}
	
}
