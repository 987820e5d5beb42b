package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Help > Help Contents: hands over to the workbench help system, which shows its table of contents.
 */
public class HelpContentsAction extends Action implements ActionFactory.IWorkbenchAction {

	private IWorkbenchWindow window;

	public HelpContentsAction(IWorkbenchWindow window) {
		super("&Help Contents");
		this.window = window;
		setId("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.helpContents");
		setToolTipText("Open the help contents");
	}

	@Override
	public void run() {
		if (window != null) {
			window.getWorkbench().getHelpSystem().displayHelp();
		}
	}

	@Override
	public void dispose() {
		window = null;
	}
}
