/*
 * Base for wizard table rows. Each row gets its own PropertyChangeSupport, which subclasses use to
 * fire changes to their listeners.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;

public abstract class AnalysisWizardTableDataElement {

	protected PropertyChangeSupport propertyChangeSupport;

	protected AnalysisWizardTableDataElement() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener){
		this.propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes the listener, whether it was added without a property name or for a named property.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener){
		this.propertyChangeSupport.removePropertyChangeListener(listener);
		// Listeners registered for a named property are returned wrapped in a
		// PropertyChangeListenerProxy. The unnamed removal above does not reach them, so each is
		// removed under its own property name.
		for (PropertyChangeListener registered : this.propertyChangeSupport.getPropertyChangeListeners()) {
			if (registered instanceof PropertyChangeListenerProxy
					&& ((PropertyChangeListenerProxy) registered).getListener().equals(listener)) {
				this.propertyChangeSupport.removePropertyChangeListener(
						((PropertyChangeListenerProxy) registered).getPropertyName(), listener);
			}
		}
	}
}
