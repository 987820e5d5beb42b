/*
 * Deletes the projects behind ProjectNode entries by turning the node collection into a Project
 * array and handing it in one call to ProjectUtil.deleteProjects. The step is bracketed by
 * DETAIL-level console logging.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers.delete;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;
import be.altara.eclipse.debug.ConsoleLogger;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Collection;

import org.beedraz.semantics_II.IllegalEditException;

public class DeleteProjectHandler extends AbstractDeleteHandler<ProjectNode> {

	private static final String ERROR_DELETING_PROJECTS = "Unable to delete projects.";
	private static final String DELETING_NODES = "Deleting project(s)";
	
	public DeleteProjectHandler() {
		super(ProjectNode.class);
	}

	@Override
	protected String getDeletingMessage() {
		return DELETING_NODES;
	}

	/**
	 * The base class has already dropped non-ProjectNode selections, so nodes holds only
	 * ProjectNode instances, possibly none.
	 */
	@Override
	protected void deleteNodes(Collection<ProjectNode> nodes) {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes(): " + nodes); //$NON-NLS-1$
		deleteProjects(getProjects(nodes));
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"DeleteNodeAction.deleteNodes()"); //$NON-NLS-1$
	}

	/**
	 * @return |result.equals(Iterables.transform(nodes, new Function<ProjectNode, Project>() {
	 * 	public Project apply(ProjectNode node) {
	 * 		return node.getProject();
	 *  }
	 * }
	 */
	private final static Iterable<Project> getProjects(Collection<ProjectNode> nodes) {
		// The transform is evaluated lazily: getProject runs for each node only when the returned
		// Iterable is iterated.
		return Iterables.transform(nodes, new Function<ProjectNode, Project>() {
			@Override
			public Project apply(ProjectNode node) {
				return node.getProject();
			}
		});
	}
	
	private void deleteProjects(Iterable<Project> projects) {
		try {
			// Iterables.toArray drives the lazy view, so two nodes yield a two-element Project
			// array. An IllegalEditException goes to Utils.handleException with the fixed error
			// text; other exceptions are not caught here.
			ProjectUtil.deleteProjects(Iterables.toArray(projects, Project.class));
		} catch (IllegalEditException e) {
			Utils.handleException(e, ERROR_DELETING_PROJECTS);
		}
	}

}
