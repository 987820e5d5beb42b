/*
 * Lists the experiment's samples by name, sorted with SampleComparator, and maps each shown name
 * back to its Sample. The name map and the combo items are rebuilt together when the combo is
 * created. They are rebuilt again on the UI thread whenever the sample set changes or a sample is
 * renamed, keeping the selected sample if it is still listed. A listener on the sample set
 * attaches a name listener to each added sample and detaches it from each removed one. Subclasses
 * can override buildCombo, getSamples and getAllSamples to change what is listed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.controls;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;

import com.google.common.collect.Lists;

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

public class SamplesCombo extends ExperimentCombo {

	/**
	 * When true, a selection that is no longer listed is replaced by the first sample and a
	 * property event fires; when false the text is cleared.
	 */
	private boolean setDefault;
	/**
	 * Insertion-ordered, so the key order matches the sorted order used for the items.
	 */
	private Map<String, Sample> samples;
	
	
	public SamplesCombo(Composite parent, boolean setDefault, Experiment experiment) {
		super(parent, experiment);
		
		// Must exist before buildCombo fills it below.
		this.samples = new LinkedHashMap<>();
		
		this.setDefault = setDefault;
		
		buildCombo();
		addListeners();
	}

	
	protected void buildCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "SamplesCombo.buildCombo()");
		
		List<Sample> samples = Lists.newArrayList(getAllSamples());
		
		Collections.sort(samples, new SampleComparator());
		
		for (Sample sample : samples) {
			// Two samples with the same name share one entry: the later one in sorted order
			// replaces the value, while the key keeps the position of the first.
			this.samples.put(sample.name.get(), sample);
		}
		
		// Reads the keys through getSamples, so an override of that method decides the shown
		// items.
		Set<String> sampleNames = getSamples().keySet();
		String[] items = new String[sampleNames.size()];
		sampleNames.toArray(items);
		
		getCombo().setItems(items);
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "SamplesCombo.buildCombo()");
	}
	
	
	protected void clearCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "SamplesCombo.clearCombo()");

		// Emptied together with the items so that lookups by text cannot return samples from an
		// earlier build.
		samples.clear();
		
		getCombo().deselectAll();
		getCombo().setText("");
		getCombo().setItems(new String[0]);
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "SamplesCombo.clearCombo()");
	}
	
	
	protected Map<String, Sample> getSamples() {
		return samples;
	}
	
	
	/**
	 * Resolves the text through the name map; empty text, or typed text that names no current
	 * sample, gives null.
	 */
	public final Sample getSampleSelection() {
		if (getSamples().containsKey(getText())) {
			return getSamples().get(getText());
		} else {
			return null;
		}
	}
	
	
	/**
	 * containsValue checks against the samples of the last build, so a removed sample falls
	 * through to the default rule. For example, with setDefault true and names ["A","B"], a
	 * removed sample leads to "A" and a property event; with setDefault false the text is cleared.
	 */
	public final void setSampleSelection(Sample selection) {
		if (getSamples().containsValue(selection)) {
			if (selection != null) {
				setText(selection.name.get());
			} else {
				setText("");
			}
		} else {
			if (setDefault && getSamples().size() > 0) {
				setText(getSamples().keySet().iterator().next());
				firePropertyChanged(new PropertyEvent(this));
			} else {
				setText("");
			}
		}
	}
	

	/**
	 * Both handlers post the same rebuild through asyncExec so it runs on the UI thread whatever
	 * thread sent the event; the disposed check skips a control that is gone by the time the
	 * runnable runs.
	 */
	private void handleSamplesChanged(SetEvent<Sample> event) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					// Read before clearing, since clearCombo empties the map that this lookup
					// uses.
					Sample sampleSelection = getSampleSelection();
					clearCombo();
					buildCombo();
					setSampleSelection(sampleSelection);
				}
			}
		});
	}
	
	
	private void handleSampleNameChanged() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					Sample sampleSelection = getSampleSelection();
					clearCombo();
					buildCombo();
					setSampleSelection(sampleSelection);
				}
			}
		});
	}
	
	
	private void addSampleNameListeners(Iterable<Sample> samples) {
		for (Sample sample : samples) {
			sample.name.addListener(sampleNameListener);
		}
	}

	
	private void removeSampleNameListeners(Iterable<Sample> samples) {
		for (Sample sample : samples) {
			sample.name.removeListener(sampleNameListener);
		}
	}
	
	
	private void addListeners() {
		getExperiment().samples.addListener(samplesListener);
		// Name listeners go on each sample present now; samples added later get theirs through
		// samplesListener.
		addSampleNameListeners(getAllSamples());
	}

	
	protected void removeListeners() {
		// Name listeners are removed before the set listener, using the samples present at
		// disposal.
		removeSampleNameListeners(getAllSamples());
		getExperiment().samples.removeListener(samplesListener);
	}

	
	protected Iterable<Sample> getAllSamples() {
		return getExperiment().samples.get();
	}
	
	
	/**
	 * Listener fields are initialized before the constructor body runs, so they exist when
	 * addListeners is called. Name listeners are adjusted before the rebuild, so every current
	 * member is watched for renames.
	 */
	private Listener<SetEvent<Sample>> samplesListener = new Listener<SetEvent<Sample>>() {
		@Override
		public void beedChanged(SetEvent<Sample> event) {
			removeSampleNameListeners(event.getRemovedElements());
			addSampleNameListeners(event.getAddedElements());
			handleSamplesChanged(event);
		}
	};

	private Listener<Event> sampleNameListener = new Listener<Event>() {
		public void beedChanged(Event event) {
			handleSampleNameChanged();
		}
	};

}
