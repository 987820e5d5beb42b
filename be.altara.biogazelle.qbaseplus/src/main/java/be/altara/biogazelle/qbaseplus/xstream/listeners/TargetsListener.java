/*
 * Tracks an experiment's set of targets. Any change saves the experiment. The property listener
 * from the wrapper is then attached to each added target and detached from each removed one, so
 * later target edits save the experiment too.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.util.Set;

import org.beedraz.semantics_II.expression.collection.set.SetEvent;

public class TargetsListener extends ExperimentListener<SetEvent<Target>> {

	public TargetsListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		getPersistencePlugin().addTargetsListener(experiment, this);
	}
	
	@Override
	public void beedChanged(SetEvent<Target> event) {
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
		// Fetched once per event and used for both the additions and the removals below.
		ExperimentPropertyListener propertyListener = getPersistencePlugin().findOrCreateExperimentPropertyListener(getExperiment());
		Set<Target> added = event.getAddedElements(); 
		for(Target target : added){
			target.addListener(propertyListener);
		}
		Set<Target> removed = event.getRemovedElements();
		for(Target target : removed){
			target.removeListener(propertyListener);
		}
	}

}
