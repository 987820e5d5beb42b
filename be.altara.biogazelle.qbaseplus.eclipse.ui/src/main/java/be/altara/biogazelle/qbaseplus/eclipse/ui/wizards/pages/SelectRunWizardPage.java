/*
 * Wraps a project and run tree as a wizard page that stays incomplete until the tree reports a
 * selected run. Selection changes in the tree recompute completeness. The accessors delegate to
 * the tree and are inert before createControl.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.composites.ProjectRunTreeComposite;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SelectRunWizardPage extends WizardPage {

	public SelectRunWizardPage(String pageName) {
		super(pageName);
		// Starts incomplete, so the wizard cannot advance before a run is chosen.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		$projectRunTreeComposite = new ProjectRunTreeComposite(parent);
		$projectRunTreeComposite.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Choosing a non-run node, for which getSelectedRun returns null, makes the page
				// incomplete again.
				setPageComplete($projectRunTreeComposite.getSelectedRun() != null);
			}
		});

		setControl($projectRunTreeComposite.getComposite());
	}

	private ProjectRunTreeComposite $projectRunTreeComposite;

	/**
	 * This is ignored before createControl builds the tree. A run set here does not itself update
	 * page completeness.
	 */
	public void setSelectedRun(Run run) {
		if ($projectRunTreeComposite != null) {
			$projectRunTreeComposite.setSelectedRun(run);
		}
	}

	public Run getSelectedRun() {
		if ($projectRunTreeComposite != null) {
			return $projectRunTreeComposite.getSelectedRun();
		}
		return null;
	}

}
