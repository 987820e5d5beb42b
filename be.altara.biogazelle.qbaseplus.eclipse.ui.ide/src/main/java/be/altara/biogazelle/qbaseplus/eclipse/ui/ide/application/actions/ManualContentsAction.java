/*
 * Help > Manual action that keeps its window until dispose clears it. After that, run returns
 * without doing anything. A bad manual URL or a browser that cannot open is reported in an error
 * dialog instead of being thrown.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions;

import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Help > Manual: opens the manual (a PDF at {@link ConfigurationUtil#getManualPdfUrl()}) in the
 * external web browser.
 */
public class ManualContentsAction extends Action implements ActionFactory.IWorkbenchAction {

	private IWorkbenchWindow window;

	public ManualContentsAction(IWorkbenchWindow window) {
		super("&Manual");
		this.window = window;
		setId("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.manualContents");
		setToolTipText("Open the manual");
	}

	@Override
	public void run() {
		// The window is null after dispose.
		if (window == null) {
			return;
		}
		try {
			window.getWorkbench().getBrowserSupport().getExternalBrowser()
					.openURL(new URL(ConfigurationUtil.getManualPdfUrl()));
		} catch (PartInitException | MalformedURLException e) {
			// Both failure cases end here and are shown over the window's shell, so the action
			// itself never fails.
			MessageDialog.openError(window.getShell(), "Manual", "The manual could not be opened: " + e.getMessage());
		}
	}

	@Override
	public void dispose() {
		window = null;
	}
}
