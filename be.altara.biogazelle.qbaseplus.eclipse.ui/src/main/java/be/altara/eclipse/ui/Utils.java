package be.altara.eclipse.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Workbench helpers.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Opens the URL in the system's web browser, through the workbench browser support. A URL
	 * that cannot be opened is reported in an error dialog.
	 */
	public static void openWebBrowser(String url) {
		try {
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
		} catch (PartInitException e) {
			DialogUtils.openError("Error", "Could not open a web browser on " + url + ": " + e.getMessage());
		} catch (MalformedURLException e) {
			DialogUtils.openError("Error", "Not a valid web address: " + url);
		}
	}
}
