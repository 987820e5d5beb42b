/*
 * Shows the properties of one Sample as a two-column table of name and value, with one row per
 * property key in alphabetical order. setSample detaches from the previous sample's properties map
 * and clears its rows, then attaches a listener to the new map and builds rows for it. Whenever
 * that map changes, the listener schedules a full rebuild on the display thread, so the rows
 * follow the current key set.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.map.MapEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SamplePropertiesViewer extends CustomTableViewer {

	// Fields.

	private Sample sample = null;

	// Constructor.

	public SamplePropertiesViewer(Composite parent) {
		super(parent);
		// Columns are added once here; setSample and the listener only replace rows, never
		// columns.
		createColumns();
	}

	// Sample.

	/**
	 * @return The sample this samplePropertiesViewer is viewing the properties of.
	 */
	public final Sample getSample() {
		return this.sample;
	}

	/**
	 * @param sample The sample whose properties this samplePropertiesViewer must show.
	 */
	public final void setSample(Sample sample) {
		// The old listener has to be removed while this.sample still refers to the old sample,
		// because removeListeners reaches the map through getSample().
		if (this.sample != null) {
			removeListeners();
			setInput(null);
			clearRows();
		}
		this.sample = sample;
		if (this.sample != null) {
			addListeners();
			createRows();
			setInput(getRowsArray());
			pack();
		}
	}

	// Listeners.

	private Listener<MapEvent<String, String>> propertiesListener = new Listener<MapEvent<String,String>>() {

		@Override
		public void beedChanged(MapEvent<String, String> event) {
			// The rebuild is posted with asyncExec so the table is touched on the SWT display
			// thread, whatever thread fires the map event.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					// setSample(null) may have run before this runnable does; in that case nothing
					// is rebuilt.
					if (getSample() == null) return;
					clearRows();
					createRows();
					setInput(getRowsArray());
					pack();
				}
			});
		}
	};

	private void addListeners() {
		getSample().properties.addListener(this.propertiesListener);
	}

	private void removeListeners() {
		getSample().properties.removeListener(this.propertiesListener);
	}

	// Helper methods.

	private void createRows() {
		// The keys are copied into a new list before sorting, so the map itself is not reordered;
		// keys {tissue, age} give rows age, tissue.
		List<String> propertyNames = new ArrayList<String>(getSample().properties.keySet());
		Collections.sort(propertyNames);
		for (String propertyName : propertyNames) {
			SamplePropertyRow row = new SamplePropertyRow(this);
			row.setProperty(propertyName);
			addRow(row);
		}
	}

	private void createColumns() {
		addColumn(new SamplePropertyColumn(this));
		addColumn(new SamplePropertyValueColumn(this));
	}
}
