package be.altara.eclipse.ui.customcontrol;

import java.util.EventObject;

/**
 * Event sent to {@link PropertyListener}s; its source is the control whose value changed.
 */
public class PropertyEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @param propertyControl the control whose value changed
	 */
	public PropertyEvent(PropertyControl propertyControl) {
		super(propertyControl);
	}

	/**
	 * @return the control whose value changed
	 */
	public final PropertyControl getPropertyControl() {
		return (PropertyControl) getSource();
	}
}
