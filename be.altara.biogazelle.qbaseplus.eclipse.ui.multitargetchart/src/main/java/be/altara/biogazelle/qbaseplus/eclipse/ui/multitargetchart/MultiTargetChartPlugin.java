package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Eclipse UI plugin for the multi-target chart; it keeps the running instance and owns the icon
 * images it hands out.
 */
public final class MultiTargetChartPlugin extends AbstractUIPlugin {

    // ---------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------

    /**
     * The ID of this plugin
     */
    public static final String PLUGIN_ID = MultiTargetChartPlugin.class
        .getPackage().getName();

    // ---------------------------------------------------------------------
    // Class Variables
    // ---------------------------------------------------------------------

    /**
     * The singleton of the plugin
     */
    private static MultiTargetChartPlugin plugin;

    // ---------------------------------------------------------------------
    // Instance Variables
    // ---------------------------------------------------------------------

    /**
     * Icon images.
     */
    private Map<String, Image> iconImages = new HashMap<String, Image>();

    // ---------------------------------------------------------------------
    // Class Methods
    // ---------------------------------------------------------------------

    /**
     * @return The singleton of the plugin
     */
    public static MultiTargetChartPlugin getDefault() {
        // Stays null until start has run.
        return plugin;
    }

    // ---------------------------------------------------------------------
    // AbstractUIPlugin
    // ---------------------------------------------------------------------

    /**
     * {@inheritDoc AbstractUIPlugin#start(BundleContext)}
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set only after super.start succeeds, so getDefault never returns a half-started plugin.
        plugin = this;
    }

    /**
     * {@inheritDoc AbstractUIPlugin#stop(BundleContext)}
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cached images are operating-system resources, and each one is disposed here exactly
        // once, before the bundle stops.
        if (iconImages != null) {
            for (Iterator<Image> iterator =
                iconImages.values().iterator(); iterator.hasNext();) {
                Image image = iterator.next();
                image.dispose();
            }
            // Cleared so that a later restart creates new images instead of handing out disposed
            // ones.
            iconImages.clear();
        }
        super.stop(context);
    }

    // ---------------------------------------------------------------------
    // Logging
    // ---------------------------------------------------------------------

    /**
     * Log the given message and exception as an error to the plugin's
     * logger.
     *
     * @param message
     *            the message.
     * @param exception
     *            the exception.
     */
    public final void logError(String message, Exception exception) {
        // ERROR is used both as severity and as status code.
        getLog().log(
            new Status(IStatus.ERROR, getBundle().getSymbolicName(),
                IStatus.ERROR, message, exception));
    }

    // ---------------------------------------------------------------------
    // Utility methods
    // ---------------------------------------------------------------------

    /**
     * Open the named resource, relative to this plugin class, as a stream.
     *
     * @return The resource stream, or <code>null</code> if not found
     */
    public InputStream getPluginResourceAsStream(String name) {
        // A name without a leading slash resolves against this class's package.
        return getClass().getResourceAsStream(name);
    }

    /**
     * @return The URL of the named resource, relative to this plugin class,
     *         or <code>null</code> if not found
     */
    public URL getPluginResourceURL(String name) {
        return getClass().getResource(name);
    }

    /**
     * Create an ImageDescriptor from the plugin bundle for the image
     * represented by the given path.
     *
     * @param path
     *            The path
     * @return An image descriptor for the given path or <code>null</code>
     *         if there is no such path or if it cannot be loaded.
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID,
            path);
    }

    /**
     * <p>
     * Returns the image at the given path in this plugin.
     * </p>
     *
     * <p>
     * Images are cached and disposed when the plugin stops; do not dispose
     * them yourself.
     * </p>
     *
     * @param path
     *            The image path
     * @return The image
     */
    public final Image getIconImage(String path) {
        assert path != null;

        // One Image per path; all callers share it, and stop disposes it.
        Image image = iconImages.get(path);
        if (image == null) {
            image = getImageDescriptor(path).createImage();
            iconImages.put(path, image);
        }

        return image;
    }

}
