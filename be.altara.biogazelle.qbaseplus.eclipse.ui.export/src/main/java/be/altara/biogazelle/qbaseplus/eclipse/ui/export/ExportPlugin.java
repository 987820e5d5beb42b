package be.altara.biogazelle.qbaseplus.eclipse.ui.export;

import be.altara.eclipse.debug.ConsoleLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ExportPlugin extends AbstractUIPlugin {

    // The plug-in ID
    public static final String  PLUGIN_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.export";

    // The shared instance
    private static ExportPlugin plugin;

    /**
     * The constructor
     */
    public ExportPlugin() {
        super();
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Create Plugin: " + PLUGIN_ID);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        // The shared instance is published only after the superclass has started, so getDefault
        // never hands out an unstarted plug-in.
        super.start(context);
        plugin = this;
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Start Plugin: " + PLUGIN_ID);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault already returns null while stopping.
        plugin = null;
        super.stop(context);
        ConsoleLogger.log(ConsoleLogger.LogLevel.BASIC, "Stop Plugin: " + PLUGIN_ID);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static ExportPlugin getDefault() {
        // Null before start and after stop; callers outside the running lifecycle must handle
        // that.
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in relative path
     * 
     * @param path
     *            the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        // The path is relative to this plug-in's root, as in the ExportImageKeys constants;
        // imageDescriptorFromPlugin gives null when no such image is found.
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}
