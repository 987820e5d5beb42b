/*
 * Base for listeners tied to one experiment: it stores that experiment next to the persistence
 * wrapper and leaves event handling and registration to subclasses.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;

public abstract class ExperimentListener<_Event_ extends Event> extends AbstractPersistencePluginListener implements Listener<_Event_> {

	/**
	 * Set once in the constructor; subclasses read it on every event to know which experiment to
	 * save.
	 */
	private final Experiment experiment;

	public ExperimentListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(persistencePlugin);
		this.experiment = experiment;
	}
	
	public final Experiment getExperiment() {
		return experiment;
	}
	
}
