/*
 * Builds a wizard page with two check boxes, one for the sample and one for the target, and
 * reports which run properties were ticked. A shared listener marks the page complete whenever at
 * least one box is checked. Until a box is first toggled, the page keeps WizardPage's default
 * completeness.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SelectRunPropertiesPage extends WizardPage {

	public SelectRunPropertiesPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		Composite pageComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		pageComposite.setLayout(gridLayout);
		pageComposite.setSize(new Point(450, 400));

		$sampleNameButton = new Button(pageComposite, SWT.CHECK);
		$sampleNameButton.setText("Sample (includes all sample properties)");

		$targetNameButton = new Button(pageComposite, SWT.CHECK);
		$targetNameButton.setText("Target");

		$sampleNameButton.addSelectionListener(selectionListener);
		$targetNameButton.addSelectionListener(selectionListener);

		setControl(pageComposite);
	}

	private Button $sampleNameButton;
	private Button $targetNameButton;

	/**
	 * One listener instance serves both buttons, because completeness depends on both of them
	 * together.
	 */
	private PropertiesSelectionListener selectionListener = new PropertiesSelectionListener();

	private class PropertiesSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			// For example, unticking the only checked box makes this false and disables Next and
			// Finish.
			setPageComplete($sampleNameButton.getSelection() || $targetNameButton.getSelection());
		}
	}

	/**
	 * Builds a new list on each call, in a fixed order of SAMPLE then TARGET. With both boxes
	 * ticked it returns [SAMPLE, TARGET], and with none it returns an empty list. This needs
	 * createControl to have run, since it reads the buttons.
	 */
	public Collection<RunProperty> getSelectedProperties() {
		Collection<RunProperty> result = new ArrayList<RunProperty>(3);
		if ($sampleNameButton.getSelection()) {
			result.add(RunProperty.SAMPLE);
		}
		if ($targetNameButton.getSelection()) {
			result.add(RunProperty.TARGET);
		}
		return result;
	}

}
