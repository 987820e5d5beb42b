/*
 * Abstract wizard node that leaves the name and the wizard to subclasses and fixes the rest:
 * content always counts as created, dispose does nothing, and the extent is (-1, -1).
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.swt.graphics.Point;

public abstract class ExportWizardNode implements IWizardNode {

	public abstract String getWizardName();

	@Override
	public abstract IWizard getWizard();

	@Override
	public boolean isContentCreated() {
		return true;
	}

	@Override
	public void dispose() {
	}

	@Override
	public Point getExtent() {
		return new Point(-1, -1);
	}
	
}
