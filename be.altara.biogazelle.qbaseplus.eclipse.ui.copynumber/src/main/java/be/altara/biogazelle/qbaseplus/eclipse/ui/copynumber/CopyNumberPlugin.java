package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Eclipse UI plug-in for copy numbers; it also owns the icon images handed out by getIconImage.
 */
public final class CopyNumberPlugin extends AbstractUIPlugin {

	/**
	 * The plug-in ID.
	 */
	public static final String PLUGIN_ID = CopyNumberPlugin.class.getPackage().getName();

	/**
	 * The singleton instance of this plug-in.
	 */
	private static CopyNumberPlugin plugin;

	/**
	 * A map from icon paths to the image objects. This map stores the icons in
	 * memory for fast access and prevents the icons from being refreshed, and
	 * having to be reloaded from disk, each time they are referenced.
	 */
	private Map<String, Image> iconImages = new HashMap<String, Image>();

	/**
	 * Explicit constructor for plugin singleton. We will only ever have one
	 * instance of this plugin. Use its static getDefault() method to obtain
	 * it.
	 */
	public CopyNumberPlugin() {
		super();
	}

	/**
	 * Returns the plug-in instance of the Copy Number plugin.
	 * @return the singleton instance of this plug-in
	 */
	public static CopyNumberPlugin getDefault() {
		// Returns null until start has run.
		return plugin;
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, so getDefault never returns a plug-in whose start
		// failed.
		plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		// The images in this map should be disposed, since they are allocated
		// resources!
		if (iconImages != null) {
			// Images are operating system resources that garbage collection does not free. They
			// are released here, before super.stop.
			for (Image image : iconImages.values()) {
				image.dispose();
			}
			// Cleared so a later getIconImage loads fresh images instead of returning disposed
			// ones.
			iconImages.clear();
		}

		super.stop(context);
	}

	/**
	 * Logs an error to the error log file of Eclipse.
	 * This is a helper for the default log method in {@link AbstractUIPlugin}.
	 * @param message
	 *            The error message for the log entry.
	 * @param exception
	 *            The exception that caused the error, can be null.
	 */
	public final void logError(String message, Exception exception) {
		// Log the error
		getLog().log(new Status(
				IStatus.ERROR,
				getBundle().getSymbolicName(),
				IStatus.ERROR,
				message,
				exception));
	}

	/**
	 * Returns the contents of a file in this plug-in as an input stream.
	 * @param resourcePath
	 *            The filename relative to the plug-in directory.
	 * @return The contents of the file, null if the file was not found.
	 */
	public InputStream getPluginResourceAsStream(final String resourcePath) {
		// Class.getResourceAsStream resolves a path without a leading "/" against this class's
		// package folder, and one with "/" against the bundle's class path root.
		return getClass().getResourceAsStream(resourcePath);
	}

	/**
	 * Returns the URL to the contents of a file in this plug-in.
	 * @param resourcePath
	 *            The filename relative to the plug-in directory.
	 * @return The URL of the file, null if the file was not found.
	 */
	public URL getPluginResourceURL(String resourcePath) {
		// Same path rules as getPluginResourceAsStream.
		return getClass().getResource(resourcePath);
	}

	/**
	 * Returns the image descriptor for the file with the given filename
	 * relative to the plug-in's installation directory.
	 * @param path
	 *            The filename for the image, relative to the plug-in
	 *            installation directory / container.
	 * @return The image descriptor for the file.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * <p>
	 * Retrieves the image corresponding to the icon file with the given name.
	 * This method reads the icon image and stores it into the map in case it
	 * hasn't been loaded yet, else retrieves the image from the map.
	 * </p>
	 * @param iconFileName
	 *            The filename of the icon to be returned.
	 * @return The image with the given icon file name.
	 */
	public final Image getIconImage(final String iconFileName) {
		// The image is cached per file name. Callers must never dispose it, because stop disposes
		// every cached image and the map would otherwise keep handing out a dead one.
		assert iconFileName != null;

		// if the image hasn't been loaded already, load it
		Image image = iconImages.get(iconFileName);
		if (image == null) {
			// read the icon
			ImageDescriptor descriptor = getImageDescriptor(iconFileName);
			image = descriptor.createImage();

			// put the image in the map
			iconImages.put(iconFileName, image);
		}
		return image;
	}
}
