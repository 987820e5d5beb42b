package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.DialogUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class AlertsPlugin extends AbstractUIPlugin {

	/**
	 * The plug-in ID.
	 */
	public static final String PLUGIN_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.alerts";

	// The shared instance
	private static AlertsPlugin plugin;

	// Path constants
	private static final String PATH_ICONS_WARNING_GIF = "icons/warning.gif";

	// Images
	private Image alertImage;

	/**
	 * The constructor.
	 */
	public AlertsPlugin() {

		// The alert image is created once per instance, and this instance owns it. stop disposes
		// it, so callers of getAlertImage must not dispose it themselves.
		super();

		// console logging
		ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC,
				"Create Plugin: " + AlertsPlugin.PLUGIN_ID);

		// create images
		this.alertImage = AlertsPlugin.getImageDescriptor(AlertsPlugin.PATH_ICONS_WARNING_GIF)
				.createImage();

	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is set only after super.start succeeds. getDefault returns null
		// before start and again after stop.
		AlertsPlugin.plugin = this;

		// console logging
		ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC,
				"Start Plugin: " + AlertsPlugin.PLUGIN_ID);
	}

	@Override
	public void stop(final BundleContext context) throws Exception {

		// dispose images
		if (this.getAlertImage() != null) {
			// Disposal releases the native SWT resource. The image must not be drawn after stop.
			this.getAlertImage().dispose();
		}

		// shutdown the plugin
		AlertsPlugin.plugin = null;
		super.stop(context);

		// console logging
		ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC,
				"Stop Plugin: " + AlertsPlugin.PLUGIN_ID);

	}

	/**
	 * Returns the shared instance.
	 */
	public static AlertsPlugin getDefault() {
		return AlertsPlugin.plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path.
	 *
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(final String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(
				AlertsPlugin.PLUGIN_ID, path);
	}

	/**
	 * Logs the specified message and exception to Eclipse log
	 *
	 * @param message
	 *            the message
	 * @param exception
	 *            the exception
	 **/
	public final void logError(final String message, final Exception exception) {
		// Severity and code are both IStatus.ERROR. The plug-in id is taken from the bundle's
		// symbolic name.
		this.getLog().log(
				new Status(IStatus.ERROR, this.getBundle()
						.getSymbolicName(), IStatus.ERROR, message, exception));
	}

	/**
	 * Logs the exception and displays an error message dialog
	 *
	 * @param exception
	 *            the exception
	 * @param message
	 *            the error message
	 */
	public static final void handleException(final Exception exception,
			final String message) {
		// asyncExec queues the runnable for the UI thread and returns at once. This method can
		// therefore be called from worker threads, and the dialog and log entry happen later.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				DialogUtils.openError("Error", message);
				AlertsPlugin.getDefault().logError(message, exception);
			}
		});
	}

	/**
	 * @return Returns the alertImage.
	 */
	public final Image getAlertImage() {
		return this.alertImage;
	}

}
