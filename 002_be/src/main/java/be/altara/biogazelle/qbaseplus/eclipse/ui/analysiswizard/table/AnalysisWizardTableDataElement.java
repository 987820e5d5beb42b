package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AnalysisWizardTableDataElement {

	protected PropertyChangeSupport propertyChangeSupport;

	protected AnalysisWizardTableDataElement() {
		// Created here, so subclass setters can fire events from construction on.
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener){
		this.propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes only listeners added without a property name. Listeners added for a named property
	 * stay registered.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener){
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
