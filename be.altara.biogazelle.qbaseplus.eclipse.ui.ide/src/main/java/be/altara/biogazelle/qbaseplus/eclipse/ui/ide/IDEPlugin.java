package be.altara.biogazelle.qbaseplus.eclipse.ui.ide;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class IDEPlugin extends AbstractUIPlugin {

	/**
	 * The plug-in ID, equal to UIPlugin.IDE_WORKBENCH.
	 */
	public static final String PLUGIN_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide";

	// The shared instance
	private static IDEPlugin plugin;

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		IDEPlugin.plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		IDEPlugin.plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static IDEPlugin getDefault() {
		return IDEPlugin.plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path.
	 */
	public static ImageDescriptor getImageDescriptor(final String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(IDEPlugin.PLUGIN_ID, path);
	}
}
