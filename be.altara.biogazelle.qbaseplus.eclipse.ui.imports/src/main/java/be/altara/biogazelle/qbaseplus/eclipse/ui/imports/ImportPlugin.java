package be.altara.biogazelle.qbaseplus.eclipse.ui.imports;

import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.DialogUtils;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin class of the import plugin.
 */
public class ImportPlugin extends AbstractUIPlugin {

    private static ImportPlugin plugin;


    /**
     * Held only on this plugin instance, so it is lost when the plugin instance goes away.
     */
    private InputFormat lastInputFormat;


    public static final String PLUGIN_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.imports";

    /**
     * Creates the ImportPlugin.
     */
    public ImportPlugin() {
        super();
        ConsoleLogger
                .log(ConsoleLogger.LogLevel.BASIC, "Create Plugin: be.altara.biogazelle.qbaseplus.eclipse.ui.imports");
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set only after super.start succeeds, so getDefault returns null until the plugin is
        // fully started.
        plugin = this;
        ConsoleLogger
                .log(ConsoleLogger.LogLevel.BASIC, "Start Plugin: be.altara.biogazelle.qbaseplus.eclipse.ui.imports");
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so callers stop getting the instance while it is shutting
        // down.
        plugin = null;
        super.stop(context);
        ConsoleLogger
                .log(ConsoleLogger.LogLevel.BASIC, "Stop Plugin: be.altara.biogazelle.qbaseplus.eclipse.ui.imports");
    }

    /**
     * Returns the shared instance.
     * @return the instance
     */
    @SuppressWarnings("StaticVariableMayNotBeInitialized")
    public static ImportPlugin getDefault() {
        // Null before start and after stop; handleException calls logError on this result.
        return plugin;
    }

    /**
     * convenience method to get the ImageDescriptor for an icon in this plugin's icon directory. You typically use this
     * to load icons for actions in user interfaces.
     * @param path
     *        the path to the icon. Relative to the plugin root directory
     * @return the ImageDescriptor for the icon, or null if in <code>path</code> does not denote a valid image
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /** helper method to write exception in error view */
    public final void logError(final String s, final Exception ex) {
        // The severity is also passed as the status code, and the bundle's symbolic name
        // identifies the plugin.
        getLog().log(new Status(Status.ERROR, getBundle().getSymbolicName(), Status.ERROR, s, ex));
    }

    /**
    * Handle an exception (and log the exception).
    * @param ex
    *        the exception
    * @param message
    *        the (simple or debug) message to present to the user
    */
    public static final void handleException(final Exception ex, final String message) {
        // asyncExec lets any thread call this; the dialog and the log entry run later on the UI
        // thread, and the caller does not wait for them.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                DialogUtils.openError("Error", message);
                getDefault().logError(message, ex);
            }
        });
    }

    /**
     * Handle a warning
     * @param warning
     *        the message to present to the user
     */
    public static final void handleWarning(final String warning) {
        // Same as handleException: callable from any thread, and the dialog opens later on the UI
        // thread.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                DialogUtils.openWarning(warning);
            }
        });
    }

    /**
     * remember the input type for the last import
     * @param lastInputFormat
     *        the input format of the last import
     */
    public final void setLastInputFormat(InputFormat lastInputFormat) {
        this.lastInputFormat = lastInputFormat;
    }

    /**
     * @return the type of the last import
     */
    public final InputFormat getLastInputFormat() {
        return lastInputFormat;
    }
}
