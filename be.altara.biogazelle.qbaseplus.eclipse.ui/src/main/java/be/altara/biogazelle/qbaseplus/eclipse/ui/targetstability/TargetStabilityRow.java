/*
 * Base class for target stability rows; subclasses supply the M and CV values. Each row owns one
 * listener instance that calls update on any change, so the object added to a property can later
 * be removed by that same object.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;

abstract class TargetStabilityRow extends CustomTableViewerRow{

	public TargetStabilityRow(CustomTableViewer parent) {
		super(parent);
	}

	private Listener<Event> propertyListener = new Listener<Event>(){

		@Override
		public void beedChanged(Event beed) {
			handleContentChanged();
		}
	};

	protected abstract Double getMValue();

	protected abstract Double getCVValue();

	private void handleContentChanged(){
		update();
	}

	protected Listener<Event> getPropertyListener(){
		return propertyListener;

	}

}
