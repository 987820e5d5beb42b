/*
 * Saves the whole experiment on any event it receives, whatever its kind. The run, sample, target,
 * calibrator and statistics listeners attach the instance they get from the wrapper to their child
 * elements.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import org.beedraz.semantics_II.Event;

public class ExperimentPropertyListener extends ExperimentListener<Event> {

	public ExperimentPropertyListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		getPersistencePlugin().addExperimentPropertyListener(experiment, this);
	}
	
	@Override
	public void beedChanged(Event event) {
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
	}

}
