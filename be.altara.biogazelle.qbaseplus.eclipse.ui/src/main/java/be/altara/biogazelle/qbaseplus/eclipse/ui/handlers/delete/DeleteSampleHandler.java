/*
 * Deletes the samples behind SampleNode entries. deleteNodes converts the nodes to Sample objects
 * through a lazy Guava view, and deleteSamples turns that view into an array for a single
 * SampleUtil.deleteSamples call. Unlike the other handlers, deleteSamples writes its own DETAIL
 * start and end log entries, nested inside those of deleteNodes.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers.delete;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.eclipse.debug.ConsoleLogger;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;

public class DeleteSampleHandler extends AbstractDeleteHandler<SampleNode> {
	
	private static final String ERROR_DELETING_SAMPLES = "Unable to delete samples.";
	private static final String DELETING_NODES = "Deleting sample(s)";
	
	public DeleteSampleHandler() {
		super(SampleNode.class);
	}

	@Override
	protected String getDeletingMessage() {
		return DELETING_NODES;
	}

	/**
	 * nodes holds only SampleNode instances, because the base class filters the selection by type.
	 */
	@Override
	protected void deleteNodes(Collection<SampleNode> nodes) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes(): " + nodes); //$NON-NLS-1$
		deleteSamples(getSamples(nodes));
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes()"); //$NON-NLS-1$
	}

	/**
	 * @return |result.equals(Iterables.transform(nodes, new Function<SampleNode, Sample>() {
	 * 	public Sample apply(SampleNode node) {
	 * 		return node.getSample();
	 *  }
	 * }
	 */
	private final static Iterable<Sample> getSamples(Collection<SampleNode> nodes) {
		// The returned Iterable is a lazy view; getSample is invoked per node only when
		// deleteSamples iterates it.
		return Iterables.transform(nodes, new Function<SampleNode, Sample>() {
			@Override
			public Sample apply(SampleNode node) {
				return node.getSample();
			}
		});
	}
	
	private void deleteSamples(Iterable<Sample> samples) {
		// This entry is nested within deleteNodes's start and end entries.
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteSamples()"); //$NON-NLS-1$
		try {
			// Four nodes give a Sample array of length four. After a caught IllegalEditException,
			// the end entry below is still written once Utils.handleException returns; any other
			// exception skips it.
			SampleUtil.deleteSamples(Iterables.toArray(samples, Sample.class));
		} catch (IllegalEditException e) {
			Utils.handleException(e, ERROR_DELETING_SAMPLES);
		}
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteSamples()"); //$NON-NLS-1$
	}
	
}
