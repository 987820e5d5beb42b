/*
 * Lets the user pick a target project and an experiment import file, and choose whether to analyse
 * the result with a wizard. Both setSelectedProject and setFileName are read only inside
 * createControl, so they must be called before the page's control is created. createControl lists
 * the kernel's projects in a combo by name, sorted with ProjectComparator, and projectsMap turns
 * the chosen name back into a Project. Editing the file field or choosing a project calls
 * handleEvent, which refreshes the status message and the wizard buttons, and the buttons in turn
 * ask isPageComplete.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Eclipse wizard page for importing an experiment.
 */
public class ImportExperimentWizardPage extends WizardPage implements Listener {

	private static final String LABEL_BROWSE_BUTTON = "Browse";
	private static final String LABEL_IMPORT_FILE = "Experiment Import File : ";
	private static final String LABEL_SELECT_A_PROJECT = "Select a project : ";

	private static final String EMPTY_FILE_NAME_TEXT = "Browse for experiment import file.";
	private static final String EMPTY_PROJECT_TEXT = "Select a project to import experiment into.";

	/**
	 * Tracks the checkbox and is changed only by its selection listener; it starts false, matching
	 * the unchecked box.
	 */
	private boolean useAnalyseWizard = false;
	private Button analyseUsingWizardCheckbox;

	/** Selected project, can be null. */
	private Project selectedProject = null;
	/** Maps human readable name to project. */
	private Map<String, Project> projectsMap = new HashMap<String, Project>();
	/**
	 * The combo's items are exactly the keys of projectsMap, which is what lets getSelectedProject
	 * map a chosen label back to its Project.
	 */
	private Combo combo = null;
	private Text experimentImportFileNameText = null;
	private Button browseButton = null;

	/**
	 * Construct import wizard page.
	 * @param pageName name of page, cannot be null
	 */
	public ImportExperimentWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * @return full path for file name to import experiment
	 */
	public final String getExperimentImportFileName() {
		// Only valid after createControl, since the text field is null until then.
		return experimentImportFileNameText.getText();
	}

	/** {@inheritDoc} */
	@Override
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		// The three columns hold a label, a field, and either the Browse button or, for the combo,
		// a second spanned column.
		GridLayout gridLayout = new GridLayout(3, false);
		control.setLayout(gridLayout);

		// -- Label for All Projects combo

		CLabel projectLabel = new CLabel(control, SWT.NONE);
		projectLabel.setText(LABEL_SELECT_A_PROJECT);

		// -- ComboBox for project
		GridData sourceProjectFieldData = new GridData(
				SWT.FILL, SWT.DEFAULT, true, false, 2, 1);
		this.combo = new Combo(control, SWT.READ_ONLY);
		combo.setLayoutData(sourceProjectFieldData);

		// -- Label for experiment import file tab
		CLabel label = new CLabel(control, SWT.NONE);
		label.setText(LABEL_IMPORT_FILE);

		// -- setup text field for experiment import file name

		GridData experimentImportFileNameFieldData = new GridData();
		experimentImportFileNameFieldData.widthHint = 250;
		experimentImportFileNameFieldData.horizontalAlignment = SWT.FILL;
		experimentImportFileNameFieldData.grabExcessHorizontalSpace = true;
		experimentImportFileNameText = new Text(control, SWT.BORDER);
		experimentImportFileNameText.setLayoutData(experimentImportFileNameFieldData);

		// Seeds the field from the value given to setFileName; calling setFileName after this
		// point does not change the text.
		experimentImportFileNameText.setText(fileName);

		// -- setup the BROWSE button

		GridData browseButtonData = new GridData();
		browseButtonData.horizontalAlignment = GridData.END;
		browseButtonData.widthHint = 80;

		browseButton = new Button(control, 0);
		browseButton.setText(LABEL_BROWSE_BUTTON);
		browseButton.setLayoutData(browseButtonData);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				doBrowseButtonClick();
			}
		});
		
		// The empty label fills the first column, so the checkbox lines up under the file field in
		// column two.
		Label labelA = new Label(control, SWT.NONE);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		labelA.setLayoutData(gridData);
		labelA.setText("");
		
		analyseUsingWizardCheckbox = new Button(control, SWT.CHECK);
		gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		analyseUsingWizardCheckbox.setLayoutData(gridData);
		analyseUsingWizardCheckbox.setText("Analyze using wizard");
		analyseUsingWizardCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				useAnalyseWizard = analyseUsingWizardCheckbox.getSelection();
			}
		});
		

		// The labels array follows the sorted list's order, so index k in the combo is the k-th
		// project after sorting.
		createProjectsMap();
		List<Project> values = new ArrayList<Project>(projectsMap.values());
		Collections.sort(values, new ProjectComparator());
		String[] sourceProjectLabels = new String[values.size()];
		int i = 0;
		for (Project project : values) {
			sourceProjectLabels[i++] = (String) project.name.get();
		}

		combo.setItems(sourceProjectLabels);
		// Preselects the project handed in from the explorer by comparing each label with that
		// project's name.
		if (selectedProject != null) {
			for (int k = 0; k < sourceProjectLabels.length; k++) {
				if (sourceProjectLabels[k] == selectedProject.name.get()) {
					combo.select(k);
				}
			}
		}

		// -- Update status when the file name or the project changes
		experimentImportFileNameText.addListener(SWT.Modify, this);
		// Both listeners route to handleEvent, which needs the page to already belong to a wizard
		// with a container.
		combo.addListener(SWT.Selection, this);

		// Sets the first message from the preselected project and the seeded file name before the
		// user touches anything.
		updateStatus();
		setControl(control);
	};

	private void createProjectsMap() {
		Kernel kernel = SemanticsPlugin.getDefault().getKernel();
		List<Project> projects = new ArrayList<Project>(kernel.projects.get());
		for (Project object : projects) {
			// Projects are keyed by name, so when two share a name the later one replaces the
			// earlier and only one of them appears in the combo.
			this.projectsMap.put((String) object.name.get(), object);
		}
	}

	private void doBrowseButtonClick() {
		// A null result leaves the existing text as it was; otherwise setText fires the Modify
		// listener and refreshes the status.
		String selectedFileName = DialogUtils.openExperimentImportFile();
 		if (selectedFileName != null) {
 			experimentImportFileNameText.setText(selectedFileName);
 		}
	}

	/**
	 * @param project instance from project explorer tree view, can be null
	 */
	public void setSelectedProject(Project project) {
		this.selectedProject = project;
	}

	/**
	 * @return instance of project, or <code>null</code> when none is selected
	 */
	public Project getSelectedProject() {
		int index = combo.getSelectionIndex();
		// getSelectionIndex returns -1 when nothing is selected, which this range check turns into
		// a null result.
		if (index >= 0 && index < combo.getItemCount()) {
			return projectsMap.get(combo.getItem(combo.getSelectionIndex()));
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isPageComplete() {
		// The page is complete only when the file name is non-empty and a project is chosen; the
		// file itself is not checked for existence here.
		if (getExperimentImportFileName().equals("")) {
			return false;
		}
		if (getSelectedProject() == null) {
			return false;
		}

		return true;
	}

	public final void updateStatus() {
		// The project is checked first, so when both inputs are missing only the project hint is
		// shown.
		if (getSelectedProject() == null) {
			setMessage(EMPTY_PROJECT_TEXT, WizardPage.INFORMATION);
			return;
		}
		if (getExperimentImportFileName().equals("")) {
			setMessage(EMPTY_FILE_NAME_TEXT, WizardPage.INFORMATION);
			return;
		}
		// Clearing the message once both inputs are present removes the earlier hint.
		setMessage(null);
	}

	@Override
	public void handleEvent(Event event) {
		updateStatus();
		// updateButtons makes the container ask isPageComplete again, so Finish or Next becomes
		// enabled once both inputs are filled.
		getWizard().getContainer().updateButtons();
	}
	
	public boolean useAnalysisWizard() {
		return useAnalyseWizard;
	}

	/**
	 * Holds the initial file name, with empty meaning no file, which keeps the page incomplete
	 * until one is chosen.
	 */
	private String fileName = "";

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
