/*
 * Keeps a project's stored state in step with its set of experiments. Each change saves the
 * project. Added experiments are saved and get their listeners. Removed ones lose their listeners
 * and, if loaded or being deleted, their data directory. Failures go to the wrapper's exception
 * handler instead of propagating.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

public class ExperimentsListener extends ProjectListener<SetEvent<Experiment>> {

	public ExperimentsListener(Project project, PersistenceListenerWrapper persistencePlugin) {
		super(project, persistencePlugin);
		getPersistencePlugin().addExperimentsListener(project, this);
	}
	
	@Override
	public void beedChanged(SetEvent<Experiment> event) {
		getPersistencePlugin().marshalProjectAndHandleException(getProject());
		Set<Experiment> added = event.getAddedElements();
		// Each new experiment is saved before its listeners are added, so the first saved copy
		// does not depend on a listener firing.
		for(Experiment experiment : added) {
			getPersistencePlugin().marshalExperimentAndHandleException(experiment);
			getPersistencePlugin().addExperimentListeners(experiment);
		}
		Set<Experiment> removed = event.getRemovedElements();
		for(Experiment experiment : removed) {
			try {
				// The directory is deleted only when the experiment is loaded or flagged as
				// deleting; otherwise its files stay on disk but its listeners are still removed.
				if(experiment.loaded.get() || experiment.isDeleting.get()) {
					// Remove the folder for the data of this Experiment
					try {
						FileUtils.deleteDirectory(new File(
								getPersistencePlugin().getURLExperimentDir((String)getProject().name.get(), (String)experiment.name.get())));
					} catch (IOException e) {
						// A failed delete is reported here and does not stop the listener removal
						// that follows.
						getPersistencePlugin().getExceptionHandler().handle(
								new Exception("Unable to remove experiment directory."));
					}
				}
				getPersistencePlugin().removeExperimentListeners(experiment);
			} catch(Exception e) {
				getPersistencePlugin().getExceptionHandler().handle(
						new Exception("Error while removing experiment: " + e));
			}
		}
	}
	
}
