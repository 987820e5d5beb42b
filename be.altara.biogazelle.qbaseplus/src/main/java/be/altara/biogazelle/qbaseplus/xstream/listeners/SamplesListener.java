/*
 * Tracks an experiment's set of samples. Each change saves the experiment. Added samples then get
 * the experiment's property listener and removed samples lose it, so edits to a sample keep the
 * stored experiment current.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.util.Set;

import org.beedraz.semantics_II.expression.collection.set.SetEvent;

public class SamplesListener extends ExperimentListener<SetEvent<Sample>> {

	public SamplesListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		getPersistencePlugin().addSamplesListener(experiment, this);
	}
	
	@Override
	public void beedChanged(SetEvent<Sample> event) {
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
		ExperimentPropertyListener propertyListener = getPersistencePlugin().findOrCreateExperimentPropertyListener(getExperiment());
		Set<Sample> added = event.getAddedElements(); 
		for(Sample sample : added){
			sample.addListener(propertyListener);
		}
		Set<Sample> removed = event.getRemovedElements();
		// Detaching stops edits to a sample that has left the set from triggering saves of this
		// experiment.
		for(Sample sample : removed){
			sample.removeListener(propertyListener);
		}
	}

}
