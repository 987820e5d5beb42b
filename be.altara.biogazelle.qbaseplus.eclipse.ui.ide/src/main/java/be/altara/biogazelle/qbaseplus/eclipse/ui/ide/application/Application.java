package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.OpenWorkspaceAction;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.dialogs.ChooseWorkspaceData;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The start of the program: creates the display, hands the operating system's open-document
 * requests and the .rdml files given as arguments to an {@link OpenDocumentEventProcessor}, settles
 * the workspace and runs the workbench.
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		OpenDocumentEventProcessor openDocProcessor = new OpenDocumentEventProcessor();
		display.addListener(SWT.OpenDocument, openDocProcessor);
		// .rdml files given at start (a desktop's file association runs "qpcr.sh file.rdml") are handled as the
		// operating system's open-document requests: the chooser opens once the window is up
		for (String arg : (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS)) {
			if (arg.endsWith(".rdml")) {
				Event event = new Event();
				event.type = SWT.OpenDocument;
				event.text = arg;
				openDocProcessor.handleEvent(event);
			}
		}
		try {
			if (!chooseWorkspace()) {
				return IApplication.EXIT_OK;
			}
			context.applicationRunning();
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor(openDocProcessor));
			return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/**
	 * A workspace given with -data is taken as it is. Else the one chosen last (or the default), after
	 * asking for it when the startup preference says so. False when the user cancels.
	 */
	private static boolean chooseWorkspace() throws Exception {
		Location instanceLocation = Platform.getInstanceLocation();
		if (instanceLocation.isSet()) {
			return true;
		}
		String workspace = ChooseWorkspaceData.getLastWorkspace();
		if (workspace == null && instanceLocation.getDefault() != null) {
			workspace = new File(instanceLocation.getDefault().getFile()).getAbsolutePath();
		}
		while (true) {
			if (workspace == null || ChooseWorkspaceData.getShowDialogValue()) {
				InputDialog dialog = new InputDialog(null, "Workspace", "Workspace folder:", workspace,
						OpenWorkspaceAction.WORKSPACE_VALIDATOR);
				if (dialog.open() != Window.OK) {
					return false;
				}
				workspace = new File(dialog.getValue().trim()).getAbsolutePath();
			}
			if (instanceLocation.set(new URL("file", null, new File(workspace).getAbsolutePath().replace(File.separatorChar, '/')), true)) {
				ChooseWorkspaceData.setLastWorkspace(workspace);
				return true;
			}
			MessageDialog.openError(null, "Workspace", "The workspace " + workspace + " is in use by another instance.");
			ChooseWorkspaceData.setShowDialogValue(true);
		}
	}

	@Override
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
