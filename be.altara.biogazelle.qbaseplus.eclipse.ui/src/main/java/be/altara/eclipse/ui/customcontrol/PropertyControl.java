package be.altara.eclipse.ui.customcontrol;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite control that edits one value and tells its {@link PropertyListener}s when the
 * user changes it. Values set in code are not reported.
 */
public abstract class PropertyControl extends Composite {

	private final List<PropertyListener> propertyListeners = new ArrayList<PropertyListener>();

	/**
	 * Builds the control: {@link #initControl()} runs here, before the fields of subclasses
	 * are initialised.
	 */
	public PropertyControl(Composite parent) {
		super(parent, SWT.NONE);
		initControl();
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				handleCustomControlDisposed();
			}
		});
	}

	/**
	 * Creates the widgets of the control.
	 */
	protected abstract void initControl();

	/**
	 * Runs when the control is disposed; subclasses detach from their model and then call
	 * this, which drops the property listeners.
	 */
	protected void handleCustomControlDisposed() {
		propertyListeners.clear();
	}

	public void addPropertyListener(PropertyListener listener) {
		propertyListeners.add(listener);
	}

	public void removePropertyListener(PropertyListener listener) {
		propertyListeners.remove(listener);
	}

	/**
	 * Tells the property listeners, in the order they were added. A listener may add or remove
	 * listeners meanwhile.
	 */
	protected final void firePropertyChanged(PropertyEvent event) {
		for (PropertyListener listener : new ArrayList<PropertyListener>(propertyListeners)) {
			listener.propertyChanged(event);
		}
	}
}
