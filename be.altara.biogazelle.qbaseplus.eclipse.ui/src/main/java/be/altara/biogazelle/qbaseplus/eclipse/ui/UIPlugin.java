/*
 * Serves as the UI bundle's plugin class. Its constructor loads or creates the kernel through
 * SemanticsPlugin, handing it a handler that reports persistence failures in error dialogs and the
 * log. start publishes the instance for getDefault. stop disposes the cached icon images and then
 * clears that instance, so getDefault returns null outside the started lifecycle. Logging helpers,
 * class-relative resource lookup and a per-path image cache complete the shared services offered
 * to the rest of the UI.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;
import be.altara.biogazelle.qbaseplus.xstream.PersistenceExceptionHandler;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.DialogUtils;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

@SuppressWarnings({"checkstyle:StaticVariableName","checkstyle:MemberName"})
public class UIPlugin extends AbstractUIPlugin {

    // Shown instead of the generic streaming message when loading fails with
    // InvalidExperimentVersionException.
    private static final String EXPERIMENT_NEWER = "The experiment cannot be opened, it is created with a newer version of qbase+.";

    // Derived from this class's package, so PLUGIN_ID is
    // "be.altara.biogazelle.qbaseplus.eclipse.ui" and VIEWS_ID is that plus ".views".
    public static final String PLUGIN_ID = UIPlugin.class.getPackage().getName();
    public static final String VIEWS_ID = PLUGIN_ID.concat(".views");

    public static final String IDE_WORKBENCH = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide";

    // Set in start and cleared in stop, so it is null before start and after stop.
    private static UIPlugin plugin;

    // Images are keyed by path and owned here: stop disposes them, so callers must not dispose an
    // image they got from getIconImage.
    private Map<String, Image> iconImages = new HashMap<String, Image>();

    private static final String ERROR_WHILE_STREAMING = "Error while streaming";
    
    public UIPlugin() {
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Create Plugin: " + PLUGIN_ID);   
        // Runs during construction, before start assigns the static instance, so getDefault is
        // still null while the kernel loads.
        SemanticsPlugin.getDefault().loadOrCreateKernel(createPersistenceExceptionHandler());

    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        setDebugging(false);
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Start Plugin: " + PLUGIN_ID);  
    }
    
    // Delegates the check to ProjectExplorerUtils only when the preference for unloading inactive
    // experiments is on; otherwise it does nothing.
    public void checkExperimentsLoaded(Kernel kernel) {
        assert kernel != null;
        if (PreferenceUtils.unloadInactiveExperiments()) {
            ProjectExplorerUtils.checkExperimentsLoaded(kernel);
        }
    }
    
    @Override
    public void stop(BundleContext context) throws Exception {
        // Images are disposed before the static instance is cleared and super.stop runs; clearing
        // the map means a later getIconImage call would create fresh images.
        if (this.iconImages != null) {
            for (Image image : this.iconImages.values()) {
                image.dispose();
            }
            this.iconImages.clear();
        }
        plugin = null;
        super.stop(context);
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Stop Plugin: " + PLUGIN_ID);  
    }

    public static UIPlugin getDefault() {
        return plugin;
    }

    // Uses ERROR as both severity and code, and tags the entry with the bundle's symbolic name.
    public final void logError(String msg, Exception cause) {
        getLog().log(
                new Status(IStatus.ERROR, getBundle().getSymbolicName(), IStatus.ERROR, msg,
                        cause));
    }

    public final void logWarning(String msg) {
        getLog().log(new Status(IStatus.WARNING, getBundle().getSymbolicName(), msg));
    }

    // Resolves relative to this class's package unless the name starts with a slash, and gives
    // null when nothing is found.
    public InputStream getPluginResourceAsStream(String resourceName) {
        return getClass().getResourceAsStream(resourceName);
    }

    public URL getPluginResourceURL(String resourceName) {
        return getClass().getResource(resourceName);
    }

    // Looks the path up inside this bundle, identified by PLUGIN_ID.
    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Images are created once per path and disposed when the plugin stops.
     */
    public final Image getIconImage(String path) {
        assert path != null;
        Image result = this.iconImages.get(path);
        if (result == null) {
            // Only the first request for a path creates an image; later calls with the same path
            // return that same instance.
            result = getImageDescriptor(path).createImage();
            this.iconImages.put(path, result);
        }
        return result;
    }
    
    // A version error gets the fixed message. Any other exception is logged and its message is
    // shown; for example, a message "x" is displayed as "Error while streaming: x".
    private void handlePersistenceException(Exception classNotFoundException) {
        if (classNotFoundException instanceof InvalidExperimentVersionException) {
            DialogUtils.openError("Error", EXPERIMENT_NEWER);
        } else {
            logError(ERROR_WHILE_STREAMING + ".", classNotFoundException);
            // A null exception is still logged but opens no dialog.
            if (classNotFoundException != null) {
                DialogUtils.openError("Error", MessageFormat.format(ERROR_WHILE_STREAMING + ": {0}",
                        classNotFoundException.getMessage()));
            }
        }  
    }
    
    // Adapts the kernel loader's callback to handlePersistenceException, so load failures are
    // reported through this plugin.
    private PersistenceExceptionHandler createPersistenceExceptionHandler() {
        return new PersistenceExceptionHandler() {
            
            public void handle(Exception persistenceException) {
                handlePersistenceException(persistenceException);
            }
        };
    }
}
