/*
 * Eclipse UI plugin activator that stores the running instance in a static field on start, so
 * getDefault returns null until start has run. It also offers error logging, classpath resource
 * lookup, image descriptors for the bundle, and a per-path icon cache. The cache creates each icon
 * once and disposes every cached image when the bundle stops.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics;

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

public final class StatisticsPlugin
    extends AbstractUIPlugin {

  /**
   * Derived from this class's package name and passed as the bundle id to
   * imageDescriptorFromPlugin, so image lookup depends on it matching the bundle's symbolic name.
   */
  public static final String PLUGIN_ID = StatisticsPlugin.class.getPackage().getName();

  private static StatisticsPlugin plugin;

  public static StatisticsPlugin getDefault() {
    return plugin;
  }

  /**
   * Owns the cached images, keyed by the path given to getIconImage.
   */
  private Map<String, Image> iconImages = new HashMap<String, Image>();

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    // Images are disposed before super.stop and the map is cleared, so a later getIconImage call
    // creates a new image instead of returning a disposed one.
    if (iconImages != null) {
      for (Image image : iconImages.values()) {
        image.dispose();
      }
      iconImages.clear();
    }
    super.stop(context);
  }

  public final void logError(String message, Exception e) {
    getLog().log(new Status(IStatus.ERROR, getBundle().getSymbolicName(), IStatus.ERROR, message, e));
  }

  public InputStream getPluginResourceAsStream(String path) {
    // Class.getResourceAsStream resolves a path without a leading slash relative to this class's
    // package, and returns null when nothing is found.
    return getClass().getResourceAsStream(path);
  }

  public URL getPluginResourceURL(String path) {
    return getClass().getResource(path);
  }

  public static ImageDescriptor getImageDescriptor(String imagePath) {
    return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, imagePath);
  }

  public final Image getIconImage(String file) {
    assert file != null;
    // A cache miss creates the image from the plugin's descriptor and stores it. Later calls with
    // the same path return that same instance, which callers must not dispose.
    Image image = iconImages.get(file);
    if (image == null) {
      image = getImageDescriptor(file).createImage();
      iconImages.put(file, image);
    }
    return image;
  }

}
