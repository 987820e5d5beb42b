/*
 * Base for listeners tied to one project. It stores that project next to the persistence wrapper
 * and leaves event handling and registration to subclasses.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;

public abstract class ProjectListener<_Event_ extends Event> extends AbstractPersistencePluginListener implements Listener<_Event_> {

	/**
	 * Set once in the constructor and read on each event to choose what to save.
	 */
	private final Project project;

	public ProjectListener(Project project, PersistenceListenerWrapper persistencePlugin) {
		super(persistencePlugin);
		this.project = project;
	}
	
	public final Project getProject() {
		return project;
	}
	
}
