/*
 * Tracks an experiment's set of statistics results. Every change saves the experiment. The
 * experiment's property listener is then attached to each new result and detached from each
 * dropped one, so changes inside a result also lead to a save.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.util.Set;

import org.beedraz.semantics_II.expression.collection.set.SetEvent;

public class StatisticsResultsListener extends ExperimentListener<SetEvent<StatisticsResult>> {
	
	public StatisticsResultsListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		getPersistencePlugin().addStatisticsResultsListener(experiment, this);
	}
	
	@Override
	public void beedChanged(SetEvent<StatisticsResult> event) {
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
		// Looked up after the save, and created by the wrapper if it does not exist yet.
		ExperimentPropertyListener propertyListener = getPersistencePlugin().findOrCreateExperimentPropertyListener(getExperiment());
		
		Set<StatisticsResult> added = event.getAddedElements(); 
		for(StatisticsResult statisticsResult : added){
			statisticsResult.addListener(propertyListener);
		}
		
		// With empty added or removed sets the loops do nothing, and the save above still happens.
		Set<StatisticsResult> removed = event.getRemovedElements();
		for(StatisticsResult statisticsResult : removed){
			statisticsResult.removeListener(propertyListener);
		}
	}

}
