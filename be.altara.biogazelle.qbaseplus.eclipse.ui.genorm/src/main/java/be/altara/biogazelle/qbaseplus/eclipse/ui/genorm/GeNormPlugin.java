package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class GeNormPlugin extends AbstractUIPlugin {

  /**
   * The package name also serves as the plugin id passed to imageDescriptorFromPlugin.
   */
  public static final String PLUGIN_ID =
      GeNormPlugin.class.getPackage().getName();
  private static GeNormPlugin plugin;
  private Map<String, Image> iconImages = new HashMap<String, Image>();

  public static GeNormPlugin getDefault() {
    return plugin;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // Set only after super.start, so getDefault() returns null until the bundle has started.
    plugin = this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    // Every image handed out by getIconImage is disposed here, so callers must never dispose those
    // images themselves.
    if (iconImages != null) {
      for (Image image : iconImages.values()) {
        image.dispose();
      }
      iconImages.clear();
    }
    super.stop(context);
  }

  public final void logError(String message, Exception e) {
    getLog().log(new Status(Status.ERROR,
        getBundle().getSymbolicName(), Status.ERROR, message, e));
  }

  /**
   * Get a resource of this plugin as a stream.
   * @return The stream of the resource, null when the resource doesn't exist
   */
  public InputStream getPluginResourceAsStream(String resource) {
    // Resolved relative to this class, so a path without a leading slash is looked up inside this
    // package.
    return getClass().getResourceAsStream(resource);
  }

  /**
   * Return the resource url relative to this plugin's classes.
   * @return An url to the resource, null when the resource doesn't exist
   */
  public URL getPluginResourceURL(String resource) {
    return getClass().getResource(resource);
  }

  /**
   * Helper method to get the image descriptor.
   */
  public static ImageDescriptor getImageDescriptor(String imageFilePath) {
    return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, imageFilePath);
  }

  /**
   * Helper method to get the Image object for the specified path.
   * @param imagePath
   *          image file path
   * @return Image object for the specified path.
   */
  public final Image getIconImage(String imagePath) {
    assert imagePath != null;
    // At most one Image per path is created; it stays cached and shared until stop() disposes it.
    Image image = iconImages.get(imagePath);
    if (image == null) {
      image = getImageDescriptor(imagePath).createImage();
      iconImages.put(imagePath, image);
    }
    return image;
  }

}
