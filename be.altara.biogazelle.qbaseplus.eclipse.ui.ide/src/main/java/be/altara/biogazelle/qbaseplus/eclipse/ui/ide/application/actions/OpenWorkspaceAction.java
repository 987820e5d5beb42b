package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.dialogs.ChooseWorkspaceData;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * File > Switch Workspace: asks for another workspace folder, keeps it as the workspace of the next
 * start and restarts the workbench in it.
 */
public class OpenWorkspaceAction extends Action implements ActionFactory.IWorkbenchAction {

	private IWorkbenchWindow window;

	public OpenWorkspaceAction(IWorkbenchWindow window) {
		super("Switch &Workspace...");
		this.window = window;
		setToolTipText("Restart in another workspace");
	}

	@Override
	public void run() {
		if (window == null) {
			return;
		}
		String current = new File(Platform.getInstanceLocation().getURL().getFile()).getAbsolutePath();
		InputDialog dialog = new InputDialog(window.getShell(), "Switch Workspace",
				"Workspace folder to restart in:", current, WORKSPACE_VALIDATOR);
		if (dialog.open() != Window.OK) {
			return;
		}
		String chosen = new File(dialog.getValue().trim()).getAbsolutePath();
		if (chosen.equals(current)) {
			return;
		}
		ChooseWorkspaceData.setLastWorkspace(chosen);
		window.getWorkbench().restart();
	}

	/**
	 * A workspace is a folder that exists or can be made: a path that names an existing file is
	 * refused.
	 */
	public static final IInputValidator WORKSPACE_VALIDATOR = new IInputValidator() {
		@Override
		public String isValid(String text) {
			if (text == null || text.trim().isEmpty()) {
				return "Enter a folder.";
			}
			File file = new File(text.trim());
			return file.exists() && !file.isDirectory() ? "This is a file, not a folder." : null;
		}
	};

	@Override
	public void dispose() {
		window = null;
	}
}
