/*
 * Lists the values that the experiment's samples hold for one sample property; the property name
 * comes from an editable string beed passed to setSamplePropertyBeed. Any experiment change posts
 * an asynchronous rebuild that keeps the current value. A change of the property name rebuilds
 * synchronously and then picks the first value. Until a beed is set the property is null, and the
 * items are whatever getAllSamplePropertyValues returns for null. Both selection methods query the
 * experiment again rather than reading the combo items.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.controls;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;

import java.util.Collection;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.aggregate.AggregateEvent;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SamplePropertyValuesCombo extends ExperimentCombo {

	/**
	 * Holds the chosen property name; null until setSamplePropertyBeed is called, and a replaced
	 * beed has this combo's listener removed.
	 */
	private EditableStringBeed samplePropertyBeed;
	
	
	/**
	 * Reacts to any aggregate event of the experiment; the value is read before clearing because
	 * clearCombo blanks the text.
	 */
	private Listener<AggregateEvent> experimentListener = new Listener<AggregateEvent>() {
		@Override
		public void beedChanged(AggregateEvent event) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!isDisposed()) {
						String propertyValueSelection = getPropertyValueSelection();
						clearCombo();
						buildCombo();
						setPropertyValueSelection(propertyValueSelection);
					}
				}
			});
		}
	};

	private Listener<StringEvent> samplePropertyListener = new Listener<StringEvent>() {
		@Override
		public void beedChanged(StringEvent event) {
			samplePropertyChanged(event);
		}
	};
	

	public SamplePropertyValuesCombo(Composite parent, Experiment experiment) {
		super(parent, experiment);
		
		// Built with a null property at first, since no beed has been set yet.
		buildCombo();
		addListeners();
	}

	
	private void buildCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "SamplePropertyValuesCombo.buildCombo()");
		
		Collection<String> propertyValues = getExperiment().getAllSamplePropertyValues(getProperty());
		getCombo().setItems(propertyValues.toArray(new String[propertyValues.size()]));
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "SamplePropertyValuesCombo.buildCombo()");
	}
	
	
	protected void clearCombo() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "SamplePropertyValuesCombo.clearCombo()");

		getCombo().deselectAll();
		getCombo().setText("");
		getCombo().setItems(new String[0]);
		
		ConsoleLogger.logEnd(LogLevel.DETAIL, "SamplePropertyValuesCombo.clearCombo()");
	}

	
	private void addListeners() {
		getExperiment().addListener(experimentListener);
	}
	
	
	protected void removeListeners() {
		getExperiment().removeListener(experimentListener);
		// A beed listener exists only once setSamplePropertyBeed has been given a non-null beed.
		if (samplePropertyBeed != null) {
			samplePropertyBeed.removeListener(samplePropertyListener);
		}
	}
	
	
	private void samplePropertyChanged(StringEvent event) {
		// syncExec blocks the notifying thread until the rebuild has run on the UI thread. Passing
		// null drops the old value: unless the value list contains null, the first value of the
		// new property is shown and a property event fires.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					clearCombo();
					buildCombo();
					setPropertyValueSelection(null);
				}
			}
		});
	}

	
	public void setSamplePropertyBeed(EditableStringBeed samplePropertyBeed) {
		if (this.samplePropertyBeed != null) {
			this.samplePropertyBeed.removeListener(samplePropertyListener);
		}
		
		this.samplePropertyBeed = samplePropertyBeed;

		if (this.samplePropertyBeed != null) {
			this.samplePropertyBeed.addListener(samplePropertyListener);
			// Rebuilds at once for the new property, so the items match it without waiting for the
			// beed to change.
			samplePropertyChanged(null);
		}
	}
	
	
	private String getProperty() {
		if (samplePropertyBeed != null) {
			return samplePropertyBeed.get();
		} else {
			return null;
		}
	}
	
	
	/**
	 * Returns the text only while it is one of the property's current values, so typed or stale
	 * text reads as null.
	 */
	public final String getPropertyValueSelection() {
		if (getExperiment().getAllSamplePropertyValues(getProperty()).contains(getText())) {
			return getText();
		} else {
			return null;
		}
	}
	
	
	/**
	 * For example, with values "A","B" in iteration order, "B" is shown as is, while "C" shows "A"
	 * and fires a property event. With no values the text is empty and no event fires.
	 */
	public final void setPropertyValueSelection(String selection) {
		if (getExperiment().getAllSamplePropertyValues(getProperty()).contains(selection)) {
			if (selection != null) {
				setText(selection);
			} else {
				setText("");
			}
		} else {
			if (getExperiment().getAllSamplePropertyValues(getProperty()).size() > 0) {
				setText(getExperiment().getAllSamplePropertyValues(getProperty()).iterator().next());
				firePropertyChanged(new PropertyEvent(this));
			} else {
				setText("");
			}
		}
	}
	
}
