/*
 * Saves the whole project on any event it receives. The constructor registers it with the
 * persistence wrapper for that project.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import org.beedraz.semantics_II.Event;

public class ProjectPropertyListener extends ProjectListener<Event> {

	public ProjectPropertyListener(Project project, PersistenceListenerWrapper persistencePlugin) {
		super(project, persistencePlugin);
		getPersistencePlugin().addProjectPropertyListener(project, this);
	}
	
	@Override
	public void beedChanged(Event event) {
		// The event itself is never read, so every kind of change leads to the same full save.
		getPersistencePlugin().marshalProjectAndHandleException(getProject());
	}

}
