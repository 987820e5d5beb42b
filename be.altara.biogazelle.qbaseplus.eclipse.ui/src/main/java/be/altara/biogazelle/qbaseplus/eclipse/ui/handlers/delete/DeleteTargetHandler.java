/*
 * Deletes the targets behind TargetNode entries. deleteNodes maps each node to its Target,
 * collects the Target objects into an array and gives the array to TargetUtil.deleteTargets in a
 * single call, logging at DETAIL level before and after.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers.delete;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.eclipse.debug.ConsoleLogger;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;

public class DeleteTargetHandler extends AbstractDeleteHandler<TargetNode> {
	
	private static final String ERROR_DELETING_TARGETS = "Unable to delete targets.";
	private static final String DELETING_NODES = "Deleting target(s)";
	
	public DeleteTargetHandler() {
		super(TargetNode.class);
	}

	@Override
	protected String getDeletingMessage() {
		return DELETING_NODES;
	}

	/**
	 * Only TargetNode instances arrive here, filtered from the selection by the base class; the
	 * start log entry shows the collection's toString.
	 */
	@Override
	protected void deleteNodes(Collection<TargetNode> nodes) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes(): " + nodes); //$NON-NLS-1$
		deleteTargets(getTargets(nodes));
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes()"); //$NON-NLS-1$
	}

	/**
	 * @return |result.equals(Iterables.transform(nodes, new Function<TargetNode, Target>() {
	 * 	public Target apply(TargetNode node) {
	 * 		return node.getTarget();
	 *  }
	 * }
	 */
	private final static Iterable<Target> getTargets(Collection<TargetNode> nodes) {
		// Guava's transform is lazy: getTarget is called for each node only during the later
		// iteration by Iterables.toArray.
		return Iterables.transform(nodes, new Function<TargetNode, Target>() {
			@Override
			public Target apply(TargetNode node) {
				return node.getTarget();
			}
		});
	}
	
	private void deleteTargets(Iterable<Target> targets) {
		try {
			// The array matches the node collection in size and order, so one node gives a
			// one-element Target array. IllegalEditException is caught and reported with the fixed
			// message; other exceptions propagate.
			TargetUtil.deleteTargets(Iterables.toArray(targets, Target.class));
		} catch (IllegalEditException e) {
			Utils.handleException(e, ERROR_DELETING_TARGETS);
		}
	}
	
}
