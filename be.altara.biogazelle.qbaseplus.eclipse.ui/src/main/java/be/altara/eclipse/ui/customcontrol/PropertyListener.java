package be.altara.eclipse.ui.customcontrol;

import java.util.EventListener;

/**
 * Listener for the value of a {@link PropertyControl}.
 */
public interface PropertyListener extends EventListener {

	/**
	 * The user changed the value of the control.
	 */
	void propertyChanged(PropertyEvent event);
}
