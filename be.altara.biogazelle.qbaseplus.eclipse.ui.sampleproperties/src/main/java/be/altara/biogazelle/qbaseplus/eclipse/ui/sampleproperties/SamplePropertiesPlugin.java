package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties;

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
 * The plug-in class.
 */
public final class SamplePropertiesPlugin extends AbstractUIPlugin {

  /** The plug-in id for this plug-in. */
  public static final String PLUGIN_ID = SamplePropertiesPlugin.class.getPackage().getName();

  /** Holds the singleton instance. */
  private static SamplePropertiesPlugin plugin;

  /**
   * Holds icon images keyed by the path of the image resource they were
   * loaded from.
   * <p><em>Invariant:</em> <code>iconImages != null</code>.</p>
   */
  private Map<String, Image> iconImages = new HashMap<String, Image>();

  /**
   * Get the singleton instance.
   * @return The singleton instance.
   */
  public static SamplePropertiesPlugin getDefault() {
    // Returns null until start has run for this bundle.
    return plugin;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void start(BundleContext context) throws Exception {
    // The superclass starts first, so the bundle is set up before getDefault exposes this
    // instance.
    super.start(context);

    plugin = this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    // Housekeeping: dispose images
    if (iconImages != null) {
      // Cached images are SWT resources owned by this plug-in, so each is disposed exactly once
      // here. Clearing the map drops the dead handles, and a later getIconImage creates a fresh
      // image.
      for (Image image : iconImages.values()) {
        image.dispose();
      }
      iconImages.clear();
    }

    // Go
    super.stop(context);
  }

  /**
   * Log an exception in the platform log.
   * @param message The message describing the exception.
   * @param exception The catched exception.
   */
  public final void logError(String message, Exception exception) {
    // The bundle's symbolic name is the status plug-in id, so the entry is credited to this bundle
    // in the log.
    getLog().log(new Status(Status.ERROR, getBundle().getSymbolicName(),
        IStatus.ERROR, message, exception));
  }

  /**
   * Get a plug-in internal resource as a resource stream. This method uses the
   * <code>getResourceAsStream</code> method of the <code>Class</code>
   * object.
   * @param resourceName The name of the resource, the meaning is equivalent to
   *   the <code>Class.getResourceAsStream</code> method.
   * @return the requested resource or <code>null</code> if the resource could
   *   not be found.
   */
  public InputStream getPluginResourceAsStream(String resourceName) {
    // As with Class.getResourceAsStream, a name without a leading "/" resolves against this
    // class's package. The caller must close the stream.
    return getClass().getResourceAsStream(resourceName);
  }

  /**
   * Get a plug-in internal resource as a URL. This method uses the
   * <code>getResource</code> method of the <code>Class</code> object.
   * @param resourceName The name of the resource, the meaning is equivalent to
   *     the <code>Class.getResource</code> method.
   * @return the URL of the requested resource.
   */
  public URL getPluginResourceURL(String resourceName) {
    return getClass().getResource(resourceName);
  }

  /**
   * Get an image descriptor from this plug-in.
   * @param imagePath The path of the image resource relative to this plug-in bundle root;
   * e.g. "/icons/renew.gif".
   * @return The requested image descriptor.
   */
  public static ImageDescriptor getImageDescriptor(String imagePath) {
    // This is static so it works without the instance. PLUGIN_ID is taken from the package name,
    // so the lookup only finds this bundle if its symbolic name equals that package name.
    return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, imagePath);
  }

  /**
   * Get the image stored at the given path.
   * @param imagePath The path of the image resource relative to this plug-in bundle root;
   * e.g. "/icons/renew.gif".
   * @return The requested image.
   */
  public final Image getIconImage(final String imagePath) {
    assert imagePath != null;

    // One Image is created per path on first request and then reused. Callers must not dispose the
    // returned image, because stop disposes it.
    Image result = iconImages.get(imagePath);
    if (result == null) {
      ImageDescriptor imageDesc = getImageDescriptor(imagePath);
      result = imageDesc.createImage();
      iconImages.put(imagePath, result);
    }
    return result;
  }
}
