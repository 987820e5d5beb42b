/*
 * Shows a progress monitor dialog whose cancel option is switched off whenever its content area is
 * built.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.licenses.remote;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MyProgressMonitorDialog extends ProgressMonitorDialog {

	public MyProgressMonitorDialog(Shell parent) {
		super(parent);
	}

	@Override
	public Composite createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// This runs on each build of the dialog area, so it overrides any setCancelable(true) call
		// made before the dialog opened.
		setCancelable(false);
		return composite;
	}
	
	

}
