/*
 * Tracks an experiment's set of runs. Each change saves the experiment. The property listener is
 * then attached to each added run and detached from each removed one, so later edits inside a run
 * also save the experiment.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.util.Set;

import org.beedraz.semantics_II.expression.collection.set.SetEvent;

public class RunsListener extends ExperimentListener<SetEvent<Run>> {

	public RunsListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		getPersistencePlugin().addRunsListener(experiment, this);
	}
	
	@Override
	public void beedChanged(SetEvent<Run> event) {
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
		// A single event can carry both additions and removals; both loops below handle them in
		// that order.
		ExperimentPropertyListener propertyListener = getPersistencePlugin().findOrCreateExperimentPropertyListener(getExperiment());
		Set<Run> added = event.getAddedElements(); 
		for(Run run : added){
			run.addListener(propertyListener);
		}
		Set<Run> removed = event.getRemovedElements();
		for(Run run : removed){
			run.removeListener(propertyListener);
		}
	}

}
