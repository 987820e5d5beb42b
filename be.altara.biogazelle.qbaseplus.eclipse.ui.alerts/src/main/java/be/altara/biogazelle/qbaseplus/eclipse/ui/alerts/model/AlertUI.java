package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.model;

/**
 * Provides the specific implementation by alert type necessary for UI
 * presentation.
 */
public interface AlertUI {

	/**
	 * @param source
	 *            the source of the alert for which the message will be
	 *            generated.
	 * @return the message for the alert.
	 */
	public String getMessage(final Object source);

	/**
	 * @param source
	 *            the source of the alert for which the solution will be
	 *            generated.
	 * @return the (proposed) solution to the issue.
	 */
	public String getSolution(final Object source);

	/**
	 * @return the label that refers to the source of the alert.
	 */
	public String getSourceLabel();

	/**
	 * @param source
	 *            the source of the alert for which the reference will be
	 *            generated.
	 * @return the reference to the source object (path)
	 */
	public String getReference(final Object source);

}
