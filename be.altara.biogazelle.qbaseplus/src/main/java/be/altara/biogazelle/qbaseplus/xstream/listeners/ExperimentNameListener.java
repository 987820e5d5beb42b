/*
 * Handles an experiment rename by saving the project, moving the experiment's data directory from
 * the old name's path to the new one's, and then saving the experiment again. The constructor
 * registers the listener with the wrapper, and remove undoes both the name subscription and that
 * registration.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

import org.beedraz.semantics_II.expression.string.StringEvent;

public class ExperimentNameListener extends ExperimentListener<StringEvent> {

	public ExperimentNameListener(Experiment experiment, PersistenceListenerWrapper persistencePlugin) {
		super(experiment, persistencePlugin);
		// Registration happens during construction, so building an instance is enough to hook it
		// up; call remove to detach it.
		getPersistencePlugin().addExperimentNameListener(experiment, this);
	}
	
	@Override
	public void beedChanged(StringEvent nameEvent) {
		final Project project = getExperiment().getProject();
		final String projectName = project.name.get();
		// Make sure the project is marshalled before the experiment directory is renamed.
		getPersistencePlugin().marshalProjectAndHandleException(project);
		final String oldName = (String)nameEvent.getOldValue();
		final String newName = (String)nameEvent.getNewValue();
		// Both paths use the current project name, so only the experiment part of the path differs
		// between them.
		final String oldPath = getPersistencePlugin().getURLExperimentDir(projectName, oldName);
		final String newPath = getPersistencePlugin().getURLExperimentDir(projectName, newName);
		// The old name is passed along with the two paths; the wrapper uses it for the rename.
		getPersistencePlugin().renameDirectory(oldName, oldPath, newPath);
		// The experiment has to be marshalled again after the renaming.
		getPersistencePlugin().marshalExperimentAndHandleException(getExperiment());
	}

	public final void remove() {
		// The name subscription is dropped first and then the wrapper's record of this listener,
		// so no rename event reaches a listener the wrapper no longer tracks.
		getExperiment().name.removeListener(this);
		getPersistencePlugin().removeExperimentNameListener(getExperiment());
	}
	
}
