/*
 * Base class that holds the persistence wrapper, which each listener subclass here uses to
 * register itself, save data and rename directories.
 */
package be.altara.biogazelle.qbaseplus.xstream.listeners;

import be.altara.biogazelle.qbaseplus.xstream.PersistenceListenerWrapper;

public abstract class AbstractPersistencePluginListener {

	private final PersistenceListenerWrapper persistencePlugin;

	public AbstractPersistencePluginListener(PersistenceListenerWrapper persistencePlugin) {
		this.persistencePlugin = persistencePlugin;
	}
	
	public final PersistenceListenerWrapper getPersistencePlugin() {
		return persistencePlugin;
	}
	

}
