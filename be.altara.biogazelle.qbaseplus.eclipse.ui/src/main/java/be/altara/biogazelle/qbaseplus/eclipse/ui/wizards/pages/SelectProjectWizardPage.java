/*
 * Offers a read-only combo of the kernel's projects, sorted with ProjectComparator, plus a check
 * box that records whether analysis should go through a wizard. createControl loads the projects
 * into a map keyed by name, fills the combo from the sorted list, and preselects any project given
 * earlier through setSelectedProject. getSelectedProject maps the combo's chosen text back to a
 * Project through that map, so setSelectedProject only matters if it is called before
 * createControl.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.pages;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class SelectProjectWizardPage extends WizardPage {

	private static final String ANALYZE_USING_WIZARD_CHECKBOX_TEXT = "Analyze using wizard";

	/**
	 * Kept in a field rather than read from the check box, so useAnalyseWizard still answers after
	 * the widgets are gone. It starts unchecked.
	 */
	private boolean useAnalyseWizard = false;
	private Button analyseUsingWizardCheckBox;

	public SelectProjectWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Maps a project name to its Project. Projects with equal names overwrite each other, so the
	 * combo shows one entry per distinct name.
	 */
	private Map<String, Project> $projectsMap = new HashMap<String, Project>();

	@Override
	public void createControl(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;

		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(gridLayout);

		Label label1 = new Label(pageComposite, SWT.NONE);
		label1.setText("Select a project : ");

		GridData comboGridData = new GridData();
		comboGridData.horizontalAlignment = SWT.FILL;
		comboGridData.grabExcessHorizontalSpace = true;

		$combo = new Combo(pageComposite, SWT.READ_ONLY);
		$combo.setLayoutData(comboGridData);
		
		// The empty label fills the first column of the two-column grid, so the check box lands in
		// the second column beneath the combo.
		Label label = new Label(pageComposite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label.setText("");
		
		analyseUsingWizardCheckBox = new Button(pageComposite, SWT.CHECK);
		// TODO : force it to always be on the left side
		GridData analyzeWithWizardGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		analyzeWithWizardGridData.horizontalSpan = 1;
		analyseUsingWizardCheckBox.setLayoutData(analyzeWithWizardGridData);
		analyseUsingWizardCheckBox.setText(ANALYZE_USING_WIZARD_CHECKBOX_TEXT);
		analyseUsingWizardCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent selectionEvent) {
				setUseAnalyseWizard(analyseUsingWizardCheckBox.getSelection());
			}
		});
		// Syncs the check box with the stored flag. The listener only fires on user clicks, so the
		// field is not changed by this call.
		analyseUsingWizardCheckBox.setSelection(useAnalyseWizard);
		
		// The combo texts are the project names in comparator order, so combo index i corresponds
		// to projects.get(i).
		createProjectsMap();
		ArrayList<Project> projects = new ArrayList<Project>($projectsMap.values());
		Collections.sort(projects, new ProjectComparator());
		String[] comboItems = new String[projects.size()];
		int i = 0;
		for (Project project : projects) {
			comboItems[i++] = project.name.get();
		}
		$combo.setItems(comboItems);

		// If several items match, each match calls select, so the last one wins. With no match or
		// no preset, the combo stays unselected.
		if ($selectedProject != null) {
			for (i = 0; i < comboItems.length; i++) {
				if (comboItems[i] == $selectedProject.name.get()) {
					/*
					 * Reference equality test, not String equality, this is okay.
					 */
					$combo.select(i);
				}
			}
		}

		setControl(pageComposite);
	}

	private Combo $combo = null;
	private Project $selectedProject = null;

	/**
	 * Adds to the existing map without clearing it, so a second createControl call would keep
	 * entries from the first.
	 */
	private void createProjectsMap() {
		Kernel kernel = SemanticsPlugin.getDefault().getKernel();
		ArrayList<Project> projects = new ArrayList<Project>(kernel.projects.get());
		for (Project project : projects) {
			$projectsMap.put(project.name.get(), project);
		}
	}

	public void setSelectedProject(Project project) {
		$selectedProject = project;
	}

	/**
	 * A read-only combo with nothing chosen reports index -1, which yields null. Otherwise the
	 * chosen item text is looked up in the name map. This must run after createControl, since
	 * $combo starts out null.
	 */
	public Project getSelectedProject() {
		if ($combo.getSelectionIndex() < 0 || $combo.getSelectionIndex() >= $combo.getItemCount()) {
			return null;
		} else {
			Project project = $projectsMap.get($combo.getItem($combo.getSelectionIndex()));
			return project;
		}
	}

	public boolean useAnalyseWizard() {
		return useAnalyseWizard;
	}

	private void setUseAnalyseWizard(boolean useAnalyseWizard) {
		this.useAnalyseWizard = useAnalyseWizard;
	}

}
