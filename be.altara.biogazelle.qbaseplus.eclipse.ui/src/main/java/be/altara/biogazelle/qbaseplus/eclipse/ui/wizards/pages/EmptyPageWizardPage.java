/*
 * Supplies a wizard page whose control is an empty composite with a centred row layout and 5-pixel
 * side margins and spacing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public final class EmptyPageWizardPage extends WizardPage {

	public EmptyPageWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		Composite pageComposite = new Composite(parent, SWT.NONE);
		RowLayout rowLayout = new RowLayout();
		rowLayout.justify = true;
		rowLayout.marginLeft = 5;
		rowLayout.marginRight = 5;
		rowLayout.spacing = 5;
		pageComposite.setLayout(rowLayout);

		setControl(pageComposite);
	}

}
