package be.altara.biogazelle.qbaseplus.eclipse.ui.licenses;

import be.altara.eclipse.debug.ConsoleLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Plugin class for the Licenses plugin.
 */
public class UILicensesPlugin extends AbstractUIPlugin {

    /**
     * The plugin's id.
     */
    public static final String PLUGIN_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.licenses";

    /**
     * This is set in start and cleared in stop, so getDefault returns null outside the bundle's
     * active period.
     */
    private static UILicensesPlugin plugin;

    /**
     * This cache holds icons by path. The plugin owns these images and disposes them in stop, so
     * callers must not dispose images returned by getIconImage.
     */
    private Map<String, Image> $iconImages = new HashMap<String, Image>();

    /**
     * CONSTRUCTOR
     */
    public UILicensesPlugin() {
        super();
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Create Plugin: " + PLUGIN_ID);
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        UILicensesPlugin.plugin = this;
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Start Plugin: " + PLUGIN_ID);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Images hold native resources, so they are released before the bundle stops.
        if ($iconImages != null) {
            for (Image image : $iconImages.values()) {
                image.dispose();
            }
            $iconImages.clear();
        }
        UILicensesPlugin.plugin = null;
        super.stop(context);
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Stop Plugin: " + PLUGIN_ID);
    }

    /**
     * @return the singleton instance of the plugin class
     */
    public static UILicensesPlugin getDefault() {
        return UILicensesPlugin.plugin;
    }

    /**
     * @param path
     *            The path to the resource, resolved by this class's
     *            {@link Class#getResourceAsStream(String)}.
     * @return The input stream of the requested resource.
     */
    public InputStream getPluginResourceAsStream(final String path) {
        // A path without a leading "/" resolves relative to this class's package. The call returns
        // null when nothing is found.
        return getClass().getResourceAsStream(path);
    }

    /**
     * @param path
     *            The path of the requested image relative to the plugin root directory.
     * @return the image descriptor corresponding with the requested image.
     */
    public static ImageDescriptor getImageDescriptor(final String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * @param path
     *            The path of the requested icon relative to the plugin root directory.
     * @return The requested icon image.
     */
    public final Image getIconImage(final String path) {
        // This is checked only when the JVM runs with assertions enabled.
        assert path != null;
        Image image = $iconImages.get(path);
        // The image for each path is created once, and later calls return the same instance.
        if (image == null) {
            image = getImageDescriptor(path).createImage();
            $iconImages.put(path, image);
        }
        return image;
    }

}
