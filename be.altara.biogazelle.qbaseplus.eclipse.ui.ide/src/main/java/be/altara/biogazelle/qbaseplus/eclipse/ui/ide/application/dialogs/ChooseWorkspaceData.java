package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.dialogs;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.IDEPlugin;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The workspace choice, kept in the configuration area so that it outlives every workspace: whether
 * to prompt for the workspace on startup, and the workspace to use at the next start.
 */
public final class ChooseWorkspaceData {

	private static final String SHOW_DIALOG = "showWorkspaceSelectionDialog";
	private static final String LAST_WORKSPACE = "lastWorkspace";

	private ChooseWorkspaceData() {
	}

	private static Preferences node() {
		return ConfigurationScope.INSTANCE.getNode(IDEPlugin.PLUGIN_ID);
	}

	private static void flush(Preferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			// the choice then holds for this run only
		}
	}

	/**
	 * True (the default) when the program asks for the workspace on startup.
	 */
	public static boolean getShowDialogValue() {
		return node().getBoolean(SHOW_DIALOG, true);
	}

	public static void setShowDialogValue(boolean showDialog) {
		Preferences node = node();
		node.putBoolean(SHOW_DIALOG, showDialog);
		flush(node);
	}

	/**
	 * The workspace folder chosen last, or null when none was chosen yet.
	 */
	public static String getLastWorkspace() {
		return node().get(LAST_WORKSPACE, null);
	}

	public static void setLastWorkspace(String path) {
		Preferences node = node();
		node.put(LAST_WORKSPACE, path);
		flush(node);
	}
}
