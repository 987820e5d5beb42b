package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import org.beedraz.semantics_II.expression.string.StringEvent;

/**
 * Keeps the project's data directory in step with the project's name.
 */
public class ProjectNameListener extends ProjectListener<StringEvent> {

	public ProjectNameListener(Project project, PersistenceListenerWrapper persistencePlugin) {
		super(project, persistencePlugin);
		getPersistencePlugin().addProjectNameListener(project, this);
	}
	
	@Override
	public void beedChanged(StringEvent nameEvent) {
		// Make sure the kernel is marshalled before the project directory is renamed.
		getPersistencePlugin().marshalKernelAndHandleException();
		final String oldName = (String)nameEvent.getOldValue();
		final String newName = (String)nameEvent.getNewValue();
		// Both paths are derived from the event's names, not the current project state.
		final String oldPath = getPersistencePlugin().getURLProjectDir(oldName);
		final String newPath = getPersistencePlugin().getURLProjectDir(newName);
		// The directory is renamed after the kernel is written and before the project is written
		// again.
		getPersistencePlugin().renameDirectory(oldName, oldPath, newPath);
		// The project has to be marshalled again after the renaming.
		getPersistencePlugin().marshalProjectAndHandleException(getProject());
	}

}
