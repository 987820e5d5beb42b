/*
 * Lists the experiment's targets by name, sorted with TargetComparator, and maps each name back to
 * its Target; targets without a name are left out. The map and the items are rebuilt together when
 * the combo is created. They are rebuilt again on the UI thread whenever the experiment's target
 * set changes or a target is renamed, keeping the selected target if it is still listed. A
 * listener on the target set attaches a name listener to each added target and detaches it from
 * each removed one, so renames of current targets trigger rebuilds.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.controls;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class TargetsCombo extends ExperimentCombo {

	/**
	 * When true, a selection that is no longer listed is replaced by the first target and a
	 * property event fires; when false the text is cleared.
	 */
	private boolean setDefault;
	/**
	 * Insertion-ordered, so the key order matches the sorted order used for the items.
	 */
	private Map<String, Target> targets;
	
	
	public TargetsCombo(Composite parent, boolean setDefault, Experiment experiment) {
		super(parent, experiment);
		
		this.targets = new LinkedHashMap<>();
		this.setDefault = setDefault;
		
		buildCombo();
		addListeners();
	}

	
	protected void buildCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "TargetsCombo.buildCombo()");
		
		// Copies the targets into a new list so sorting works on the copy rather than on the
		// experiment's set.
		List<Target> targets = new ArrayList<>(getExperiment().allTargets.get());
		
		Collections.sort(targets, new TargetComparator());
		
		for (Target target : targets) {
			String name = target.name.get();
			// Unnamed targets get no item and so can never be selected; a target renamed to null
			// drops out at the next rebuild.
			if (name != null) {
				// Two targets with the same name share one entry: the later one in sorted order
				// replaces the value, while the key keeps the position of the first.
				this.targets.put(name, target);
			}
		}
		
		Set<String> targetNames = getTargets().keySet();
		String[] items = new String[targetNames.size()];
		targetNames.toArray(items);
		
		getCombo().setItems(items);
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "TargetsCombo.buildCombo()");
	}
	
	
	protected void clearCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "TargetsCombo.clearCombo()");

		// Emptied together with the items so that lookups by text cannot return targets from an
		// earlier build.
		targets.clear();
		
		getCombo().deselectAll();
		getCombo().setText("");
		getCombo().setItems(new String[0]);
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "TargetsCombo.clearCombo()");
	}
	
	
	protected Map<String, Target> getTargets() {
		return targets;
	}
	
	
	/**
	 * Resolves the text through the name map; empty text, or typed text that names no current
	 * target, gives null.
	 */
	public final Target getTargetSelection() {
		if (getTargets().containsKey(getText())) {
			return getTargets().get(getText());
		} else {
			return null;
		}
	}
	
	
	/**
	 * For example, with setDefault true and names ["A","B"], a target no longer in the map leads
	 * to "A" and a property event; with setDefault false, or with no targets, the text is cleared.
	 */
	public final void setTargetSelection(Target selection) {
		if (getTargets().containsValue(selection)) {
			if (selection != null) {
				setText(selection.name.get());
			} else {
				setText("");
			}
		} else {
			if (setDefault && getTargets().size() > 0) {
				setText(getTargets().keySet().iterator().next());
				firePropertyChanged(new PropertyEvent(this));
			} else {
				setText("");
			}
		}
	}
	

	/**
	 * Both handlers post the same rebuild through asyncExec so it runs on the UI thread; the
	 * disposed check skips a control disposed before the runnable runs.
	 */
	private void handleTargetsChanged(SetEvent<Target> event) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					// Read before clearing, since clearCombo empties the map that this lookup
					// uses.
					Target targetSelection = getTargetSelection();
					clearCombo();
					buildCombo();
					setTargetSelection(targetSelection);
				}
			}
		});
	}
	
	
	private void handleTargetNameChanged() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					Target targetSelection = getTargetSelection();
					clearCombo();
					buildCombo();
					setTargetSelection(targetSelection);
				}
			}
		});
	}
	
	
	private void addTargetNameListeners(Set<Target> targets) {
		for (Target target : targets) {
			target.name.addListener(targetNameListener);
		}
	}

	
	private void removeTargetNameListeners(Set<Target> targets) {
		for (Target target : targets) {
			target.name.removeListener(targetNameListener);
		}
	}
	
	
	private void addListeners() {
		getExperiment().allTargets.addListener(targetsListener);
		// Name listeners go on each target present now; targets added later get theirs through
		// targetsListener.
		addTargetNameListeners(getExperiment().allTargets.get());
	}

	
	protected void removeListeners() {
		// Name listeners are removed before the set listener, using the targets present at
		// disposal.
		removeTargetNameListeners(getExperiment().allTargets.get());
		getExperiment().allTargets.removeListener(targetsListener);
	}

	
	/**
	 * Name listeners are adjusted before the rebuild, so every current member is watched for
	 * renames.
	 */
	private Listener<SetEvent<Target>> targetsListener = new Listener<SetEvent<Target>>() {
		@Override
		public void beedChanged(SetEvent<Target> event) {
			removeTargetNameListeners(event.getRemovedElements());
			addTargetNameListeners(event.getAddedElements());
			handleTargetsChanged(event);
		}
	};

	private Listener<Event> targetNameListener = new Listener<Event>() {
		public void beedChanged(Event event) {
			handleTargetNameChanged();
		}
	};

}
