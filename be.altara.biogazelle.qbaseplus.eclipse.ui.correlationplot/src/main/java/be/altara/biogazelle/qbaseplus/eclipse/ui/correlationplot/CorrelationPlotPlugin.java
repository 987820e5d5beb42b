package be.altara.biogazelle.qbaseplus.eclipse.ui.correlationplot;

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
 * The main plugin class to be used in the desktop.
 */
public final class CorrelationPlotPlugin extends AbstractUIPlugin {
  
  /**
   * The ID of this plugin
   */
  public static final String PLUGIN_ID = CorrelationPlotPlugin.class
      .getPackage().getName();

  /**
   * The shared instance.
   */
  private static CorrelationPlotPlugin plugin;

  /**
   * keeps track of all loaded images
   */
  private Map<String, Image> iconImages = new HashMap<String, Image>();

  /**
   * Answer the single instance of this plug-in runtime class.
   * 
   * @return CorrelationPlotPlugin
   *           The single instance of this plug-in runtime class
   */
  public static CorrelationPlotPlugin getDefault() {
    return plugin;
  }

  /**
   * @see AbstractUIPlugin#start(BundleContext)
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // The shared instance is set only after super.start succeeds, so getDefault returns null until
    // this plug-in has started.
    plugin = this;
  }

  /**
   * @see AbstractUIPlugin#stop(BundleContext)
   */
  public void stop(BundleContext context) throws Exception {
    // SWT images hold operating-system resources that garbage collection does not free, so every
    // cached image is disposed before the bundle stops. The map is cleared so getIconImage never
    // hands out a disposed image.
    if (iconImages != null) {
      Iterator<Image> imageIterator = iconImages.values().iterator();
      while (imageIterator.hasNext()) {
        imageIterator.next().dispose();
      }
      iconImages.clear();
    }
    super.stop(context);
  }

  /**
   * Logs an error to the error log.
   * 
   * @pre message != null
   * @pre exception != null
   * @param message
   * @param exception
   */
  public final void logError(String message, Exception exception) {
    // The bundle's symbolic name is the plug-in id of the status, and IStatus.ERROR is also used
    // as the status code.
    getLog().log(
        new Status(IStatus.ERROR, getBundle().getSymbolicName(),
            IStatus.ERROR, message, exception));
  }

  /**
   * Returns a new <code>InputStream</code> for a plugin-relative resource file.
   * 
   * @param resource
   *          the path to the resource file, relative to the plugin installation
   *          location.
   * @return InputStream
   *           the stream, or <code>null</code> if the resource could not be
   *           found
   */
  public InputStream getPluginResourceAsStream(final String resource) {
    // Class.getResourceAsStream resolves a relative path against this class's package. A path with
    // a leading "/" is resolved from the root of the class path.
    return this.getClass().getResourceAsStream(resource);
  }

  /**
   * Returns an <code>URL</code> for a plugin-relative resource file.
   * 
   * @param resource
   *          the path to the resource file, relative to the plugin installation
   *          location.
   * @return URL
   *           the URL of the resource.
   */
  public URL getPluginResourceURL(final String resource) {
    return this.getClass().getResource(resource);
  }
  
  /**
   * Answer the image descriptor for the image at <code>path</code>
   * 
   * @param path
   * @return The image descriptor, or <code>null</code> if the image could not
   *           be loaded
   */
  public static ImageDescriptor getImageDescriptor(String path) {
    // PLUGIN_ID is the package name, so this lookup finds images only if the bundle's symbolic
    // name equals that package name.
    return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
  }
  
  /**
   * Answer the image for the icon at <code>path</code>, created once and
   * cached afterwards
   * 
   * @param path
   * @return The image
   */
  public final Image getIconImage(String path) {
    assert path != null;
    Image result;
    result = iconImages.get(path);
    if (result == null) {
      // The path must name an existing image. If it does not, getImageDescriptor returns null and
      // this line throws NullPointerException. Images created here are owned by the cache and
      // disposed in stop, so callers must not dispose them.
      result = getImageDescriptor(path).createImage();
      iconImages.put(path, result);
    }
    return result;
  }
  
}
