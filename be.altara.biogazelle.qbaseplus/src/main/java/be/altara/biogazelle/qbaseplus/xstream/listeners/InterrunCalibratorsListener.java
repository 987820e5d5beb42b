/*
 * Tracks an experiment's set of interrun calibrators. Each change saves the experiment. Then the
 * experiment's property listener is attached to each added calibrator and detached from each
 * removed one, so later edits to a calibrator also trigger a save.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.util.Set;

import org.beedraz.semantics_II.expression.collection.set.SetEvent;

public class InterrunCalibratorsListener extends ExperimentListener<SetEvent<InterrunCalibrator>> {

	public InterrunCalibratorsListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		getPersistencePlugin().addInterrunCalibratorsListener(experiment, this);
	}
	
	@Override
	public void beedChanged(SetEvent<InterrunCalibrator> event) {
		// The save runs even when both sets are empty, so every event on this set leads to one
		// save.
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
		// Fetched from the wrapper, which creates one if the experiment has none yet; the same
		// call is used by the other child-set listeners.
		ExperimentPropertyListener propertyListener = getPersistencePlugin().findOrCreateExperimentPropertyListener(getExperiment());
			Set<InterrunCalibrator> added = event.getAddedElements(); 
			for(InterrunCalibrator irc : added){
				irc.addListener(propertyListener);
			}
			Set<InterrunCalibrator> removed = event.getRemovedElements();
			for(InterrunCalibrator irc : removed){
				irc.removeListener(propertyListener);
			}
	}

}
