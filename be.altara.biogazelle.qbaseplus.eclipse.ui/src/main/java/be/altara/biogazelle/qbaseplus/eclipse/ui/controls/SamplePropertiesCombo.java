/*
 * Shows an experiment's sample property names, sorted alphabetically, as combo items, optionally
 * headed by a "none" entry that stands for no selection. The list is rebuilt when the combo is
 * created, when the exclusion set changes, and, if listening is on, each time the experiment's
 * calculation-finished counter fires. Each rebuild runs in the same order: read the current
 * selection, clear, build, then restore the selection. If the old value is gone, the first item is
 * chosen instead and a property event fires.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.controls;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SamplePropertiesCombo extends ExperimentCombo {

	/**
	 * Display text for the empty choice; getSelection reports this text as null.
	 */
	private static final String NONE = "none";

	private boolean includeEmpty;
	private boolean listenToExperiment;
	private Collection<String> excludeProperties;
	
	/**
	 * The rebuild is posted to the UI thread with asyncExec whatever thread sent the event; the
	 * disposed check covers a control disposed before the posted runnable runs.
	 */
	private Listener<Event> experimentCounterListener = new Listener<Event>() {
		public void beedChanged(Event event) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!isDisposed()) {
						String selection = getSelection();
						clearCombo();
						buildCombo();
						setPropertySelection(selection);
					}
				}
			});
		}
	};

	
	/**
	 * Listens to the experiment by default.
	 */
	public SamplePropertiesCombo(Composite parent, boolean includeEmpty, Experiment experiment) {
		this(parent, includeEmpty, true, experiment);
	}


	public SamplePropertiesCombo(Composite parent, boolean includeEmpty, boolean listenToExperiment, Experiment experiment) {
		super(parent, experiment);
		
		this.includeEmpty = includeEmpty;
		this.listenToExperiment = listenToExperiment;
		
		// Items are filled before listeners are attached; excludeProperties is still null here, so
		// nothing is excluded yet.
		buildCombo();
		addListeners();
	}

	
	private void buildCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "SamplePropertiesCombo.buildCombo()");
		
		// Copies the names into a new list so sorting and removal work on the copy rather than on
		// the experiment's collection.
		List<String> properties = new ArrayList<>(getExperiment().allSamplePropertyNames.get());
		Collections.sort(properties);
		
		if (excludeProperties != null) {
			properties.removeAll(excludeProperties);
		}

		if (includeEmpty) {
			// Inserted after sorting so "none" stays first instead of being sorted among the
			// names.
			properties.add(0, NONE);
		}

		if (!isDisposed()) {
			getCombo().setItems(properties.toArray(new String[properties.size()]));
		}
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "SamplePropertiesCombo.buildCombo()");
	}
	
	
	protected void clearCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "SamplePropertiesCombo.clearCombo()");

		if (!isDisposed()) {
			getCombo().deselectAll();
			// Shows "none" even when includeEmpty is false; callers in this class follow with
			// setPropertySelection, which sets the final text.
			getCombo().setText(NONE);
			getCombo().setItems(new String[0]);
		}
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "SamplePropertiesCombo.clearCombo()");
	}
	
	
	public void setExcludeProperties(Collection<String> excludeProperties) {
		this.excludeProperties = excludeProperties;
		
		// The old selection is read before clearing, because clearCombo resets the text.
		String selection = getSelection();
		clearCombo();
		buildCombo();
		setPropertySelection(selection);
	}
	
	
	private void addListeners() {
		if (listenToExperiment) {
			getExperiment().calculationFinishedCounter.addListener(experimentCounterListener);
		}
	}
	
	
	protected void removeListeners() {
		if (listenToExperiment) {
			getExperiment().calculationFinishedCounter.removeListener(experimentCounterListener);
		}
	}

	
	public final String getSelection() {
		if (NONE.equals(getText())) {
			return null;
		} else {
			return getText();
		}
	}

	
	/**
	 * Recomputes the same list as buildCombo instead of reading the combo items, so the check uses
	 * what the experiment holds now. For example, with includeEmpty true and names {"sex","age"}
	 * the list is ["none","age","sex"]: "age" is shown as is, while "weight" falls back to "none"
	 * and fires a property event. With includeEmpty false and no names, the text becomes "none"
	 * and no event fires.
	 */
	public final void setPropertySelection(String selection) {
		List<String> properties = new ArrayList<>(getExperiment().allSamplePropertyNames.get());
		Collections.sort(properties);
		
		if (excludeProperties != null) {
			properties.removeAll(excludeProperties);
		}

		if (includeEmpty) {
			properties.add(0, NONE);
		}
		
		if (properties.contains(selection)) {
			if (selection != null) {
				setText(selection);
			} else {
				setText(NONE);
			}
		} else {
			if (properties.size() > 0) {
				setText(properties.iterator().next());
				firePropertyChanged(new PropertyEvent(this));
			} else {
				setText(NONE);
			}
		}
	}
	
}
