/*
 * Builds the first page of an analysis wizard, where the user either creates a new experiment by
 * choosing a project and entering a name and description, or picks an existing experiment from a
 * project/experiment tree, optionally after importing one. Two radio buttons switch which group is
 * enabled and record the chosen action. Each switch and each edit reports the name's validity and
 * current text to the AnalysisStartScreenListener given at construction, and the owner reads the
 * final choices through the getters. Project names shown in the combo are resolved back to Project
 * objects through a lazily built name map, which must be rebuilt whenever a project is added. For
 * imports the composite registers as observer of an ImportExperimentWizard and, when notified,
 * refreshes the tree on the UI thread and selects what was imported.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment.ImportExperimentListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.experiment.ImportExperimentWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.composites.ProjectExperimentTreeComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.KernelUtil;
import be.altara.eclipse.ui.WorkbenchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.ppwcode.util.smallfries_I.ComparisonUtil;

public final class AnalysisWizardStartScreenComposite extends Composite implements ImportExperimentListener {
	
	/**
	 * Default name put in the name field; it is checked with isAcceptable at construction, so it
	 * starts flagged invalid if the first project already holds an experiment of this name.
	 */
	private static final String NEWEXPERMENT_TEXT = "Experiment 1";
	private static final String CREATE_NEW_PROJECT_BUTTON_TEXT = "Create new project";
	
	// Style related.
	private static final int HORIZONTAL_INDENT_RADIOBUTTON_CONTENT = 20;
	
	// Error handling related.
	private static final String NEW_PROJECT_ERROR = "Error while creating new project.";
	
	// Widget related.
	private ProjectExperimentTreeComposite tree;
	private Combo importProjectCombo;
	private Combo newExperimentProjectCombo;
	private Text newExperimentText;
	private Composite newExperimentComposite;
    private Button openImportExperimentWizardButton;
	private Button newProjectButton;
	private Button newExperimentButton;
	/**
	 * Starts at CREATE_NEW_EXPERIMENT because the new-experiment radio button is preselected; the
	 * two radio listeners switch it.
	 */
	private StartPageActions startPageAction = StartPageActions.CREATE_NEW_EXPERIMENT;
	/**
	 * Holds the most recently opened import wizard, so the dispose listener and
	 * updateImportExperimentListener can unregister this composite from it.
	 */
	private ImportExperimentWizard importExperimentWizard;
	
	// Listeners.
	private AnalysisStartScreenListener analysisStartScreenListener;
	
	// Other.
	private Experiment selectedExperiment;
	/**
	 * Only read and written through its accessors; nothing in this class changes it.
	 */
	private boolean dirtyNewExperiment = false;
	/**
	 * Shared validity flag, set by the verify listener, the project combo, the new-project button
	 * and the radio buttons, and reported to the listener by several paths.
	 */
	private boolean newExperimentNameIsValid = true;
	private Text experimentDescriptionText;
    
	
	//---------
	// Methods
	//---------
	
	public AnalysisWizardStartScreenComposite(Composite parent, int style, AnalysisStartScreenListener l) {
		super(parent, style);
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		this.analysisStartScreenListener = l;
		// Must run before anything else, since every other method dereferences widget fields
		// assigned while building.
		createRadioButtons();
		
		// Remove observer when disposed.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Stays null until the import button has been used; only the wizard stored last is
				// unregistered here.
				if (AnalysisWizardStartScreenComposite.this.importExperimentWizard != null) {
					AnalysisWizardStartScreenComposite.this.importExperimentWizard.removeObserver();	
				}					
			}});
	}

	private void createRadioButtons() {
		Composite buttons = new Composite(this, SWT.NONE);
		// One column stacks radio button, its group, second radio button, second group from top to
		// bottom, so the create calls below must keep this order.
		GridLayout layout = new GridLayout(1, false);
    	GridData gridData = new GridData();
    	
    	buttons.setLayout(layout);
    	buttons.setLayoutData(gridData);
    	
		
		// Button - new experiment.
		newExperimentButton = new Button(buttons, SWT.RADIO);
		newExperimentButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		newExperimentButton.setText("Create a new qbase+ experiment");
		newExperimentButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setEnabledOfNewExperimentGroup(true);
				setEnabledOfAnalyseExperimentGroup(false);				
				startPageAction = StartPageActions.CREATE_NEW_EXPERIMENT;
				// Revalidated on switching back because the selected project or its experiments
				// may have changed while analyse mode was active.
				newExperimentNameIsValid = isAcceptable(newExperimentText.getText());				
				analysisStartScreenListener.changed(newExperimentNameIsValid);
				analysisStartScreenListener.experimentInputFieldChanged(newExperimentText.getText());
			}});
		newExperimentButton.setSelection(true);
		
		// Create new experiment composite.
		createNewExperimentGroup(buttons);
		
		// Button - analyse experiment.
		Button analyseButton = new Button(buttons, SWT.RADIO);
		analyseButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		analyseButton.setText("Analyse an existing qbase+ experiment");
		analyseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setEnabledOfNewExperimentGroup(false);
				setEnabledOfAnalyseExperimentGroup(true);
				startPageAction = StartPageActions.ANALYSE_NEW_EXPERIMENT;
				// The name field plays no part in analyse mode, so the flag is forced true;
				// treeInputChanged later reports this same flag.
				newExperimentNameIsValid = true;
				analysisStartScreenListener.changed(true);                
			}});

		// Create analyse experiment composite.
		createAnalyseExperimentGroup(buttons);
		
		// Set initial state.
		setEnabledOfNewExperimentGroup(true);
		setEnabledOfAnalyseExperimentGroup(false);
	}	 
	
	private void createNewProjectSection(Composite parent) {
		newProjectButton = new Button(parent, SWT.PUSH);
		GridData buttonGridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		// Spans two of the four columns of the new-experiment grid, taking the first half of the
		// second row.
		buttonGridData.horizontalSpan = 2;
		buttonGridData.verticalIndent = 5;
		newProjectButton.setLayoutData(buttonGridData);
		newProjectButton.setText(CREATE_NEW_PROJECT_BUTTON_TEXT);
		newProjectButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				createNewProject();
				// After createNewProject the combo points at the new project, so the name is
				// rechecked against that project's experiments.
				newExperimentNameIsValid = isAcceptable(newExperimentText.getText());
				analysisStartScreenListener.changed(newExperimentNameIsValid);
			}
			
			private void createNewProject() {
				Kernel kernel = SemanticsPlugin.getDefault().getKernel();
				try {
					// If IllegalEditException is thrown nothing further runs: tree and combo stay
					// as they were and the error is reported with NEW_PROJECT_ERROR.
					Project project = KernelUtil.createNewProject(kernel);
					ProjectExplorerUtils.openProject(project, true);
					tree.refreshTree();
					reinitializeProjectComboWithNewProject(project);
				} catch (IllegalEditException ex) {
					Utils.handleException(ex, NEW_PROJECT_ERROR);
				}
			}
			
			
			private void reinitializeProjectComboWithNewProject(Project project) {
				// Clearing the cache makes getSortedProjectNames rebuild it from the kernel, so
				// the new project is both listed and resolvable by getSelectedProject.
				projectsMap = null;
				String[] projectNames = getSortedProjectNames();
				String projectName = (String) project.name.get();
				// Position of the new project in the sorted list, e.g. names [A, B, C] with new
				// project B gives index 1, which is then selected.
				int projectIndex = Arrays.asList(projectNames).indexOf(projectName);
				newExperimentProjectCombo.setItems(projectNames);
				newExperimentProjectCombo.select(projectIndex);
			}
		});
	}
	
	private void setEnabledOfNewExperimentGroup(boolean enabled) {
		newExperimentProjectCombo.setEnabled(enabled);
		newExperimentText.setEnabled(enabled);
		newExperimentText.setEditable(enabled);
		newProjectButton.setEnabled(enabled);
		experimentDescriptionText.setEnabled(enabled);
	}
	
	private void createNewExperimentGroup(Composite parent) {
		// Create the composite with all the widgets in it.
		GridData outerCompositeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		outerCompositeLayoutData.horizontalIndent = HORIZONTAL_INDENT_RADIOBUTTON_CONTENT + 2;
		
		// Four columns give rows of project label, project combo, name label, name field, then the
		// new-project button over two columns, the description label and the description field.
		GridLayout outerCompositeLayout = new GridLayout(4, false);
		outerCompositeLayout.marginWidth = 5;
		outerCompositeLayout.marginHeight = 5;
		outerCompositeLayout.verticalSpacing = 0;
		outerCompositeLayout.horizontalSpacing = 10;
		
		this.newExperimentComposite = new Composite(parent, SWT.NONE);
		this.newExperimentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		this.newExperimentComposite.setLayoutData(outerCompositeLayoutData);
		this.newExperimentComposite.setLayout(outerCompositeLayout);
		
		// Project.
        Label projectLabel = new Label(newExperimentComposite, SWT.NONE);
        GridData projectLabelLayoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        projectLabelLayoutData.horizontalSpan = 1;
        projectLabel.setLayoutData(projectLabelLayoutData);
        projectLabel.setText("project");
        
        // project combo
		newExperimentProjectCombo = new Combo(newExperimentComposite, SWT.READ_ONLY);
		GridData interpretProjectComboLayoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		interpretProjectComboLayoutData.horizontalSpan = 1;
		newExperimentProjectCombo.setLayoutData(interpretProjectComboLayoutData);
		// Selects the first sorted project; with no projects the combo is empty,
		// getSelectedProject returns null and the uniqueness check is skipped.
		newExperimentProjectCombo.setItems(getSortedProjectNames());
		newExperimentProjectCombo.select(0);        
		newExperimentProjectCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Uniqueness depends on the selected project, so the same name can turn valid or
				// invalid when only the project changes.
				String newProjectName = newExperimentText.getText();
                if (isAcceptable(newProjectName)) {
                	newExperimentNameIsValid = true;
                } else {
                	newExperimentNameIsValid = false;
                }
				handleExperimentTextFieldNameChanged();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do nothing.
			}});
		
		// Experiment name.	
		Label nameLabel = new Label(newExperimentComposite, SWT.NONE);
		GridData nameLabelLayoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		nameLabelLayoutData.horizontalSpan = 1;
		nameLabelLayoutData.horizontalIndent = HORIZONTAL_INDENT_RADIOBUTTON_CONTENT;		
		nameLabel.setLayoutData(nameLabelLayoutData);
		nameLabel.setText("experiment name");
		
		newExperimentText = new Text(newExperimentComposite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		GridData newExperimentTextLayoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		newExperimentTextLayoutData.verticalIndent = 5;
		newExperimentTextLayoutData.widthHint = 150;
		newExperimentText.setLayoutData(newExperimentTextLayoutData);
		newExperimentText.setText(NEWEXPERMENT_TEXT);
		// The combo is already filled at this point, so the default name is checked against the
		// first project.
		newExperimentNameIsValid = isAcceptable(NEWEXPERMENT_TEXT);		
		// SWT reads the GridData object at layout time, so setting its span after setLayoutData
		// still takes effect.
		newExperimentTextLayoutData.horizontalSpan = 1;
		
		ModifyListener listener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				// SWT fires the verify listener before the text changes and this one after, so for
				// each edit this reports the flag the verify listener just set.
				handleExperimentTextFieldNameChanged();
			}
		};
		newExperimentText.addModifyListener(listener);
		newExperimentText.addVerifyListener(new VerifyListener() {			
			@Override
			public void verifyText(VerifyEvent event) {
				Text dirty = (Text)event.widget;
                String text = dirty.getText();
                // The prospective text is built by splicing event.text into the range start..end
                // of the current text, e.g. "Exp 1" with start 4, end 5 and text "2" gives "Exp
                // 2".
                String newText =
                    text.substring(0, event.start) +
                    event.text + text.substring(event.end);
                // event.doit is never cleared, so a rejected edit is still applied and only shown
                // on a red background.
                if (isAcceptable(newText)) {
                	// Null restores the platform's default background.
                	newExperimentText.setBackground(null);
                	newExperimentNameIsValid = true;
                } else {
                    newExperimentText.setBackground(
                    Display.getCurrent().getSystemColor(SWT.COLOR_RED));
                    newExperimentNameIsValid = false;
                }
			}
		});
		
		// New project button.
		createNewProjectSection(newExperimentComposite);
		
		// Experiment description.
		Label experimentDescriptionLabel = new Label(newExperimentComposite, SWT.NONE);
		GridData experimentDescriptionLabelLayoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		experimentDescriptionLabelLayoutData.horizontalSpan = 1;
		experimentDescriptionLabelLayoutData.horizontalIndent = HORIZONTAL_INDENT_RADIOBUTTON_CONTENT;		
		experimentDescriptionLabel.setLayoutData(experimentDescriptionLabelLayoutData);
		experimentDescriptionLabel.setText("experiment description");
		
		experimentDescriptionText = new Text(newExperimentComposite, SWT.SINGLE | SWT.BORDER | SWT.LEFT);				
		GridData projectDescriptionTextLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		projectDescriptionTextLayoutData.verticalIndent = 5;
		projectDescriptionTextLayoutData.widthHint = 300;
		projectDescriptionTextLayoutData.heightHint = 50;
		experimentDescriptionText.setLayoutData(projectDescriptionTextLayoutData);		
		experimentDescriptionText.setText("");
	}
	
	/**
	 * Tells whether a name is acceptable for a new experiment in the selected project.
	 * 
	 * @param name the experiment name to check
	 * @return true when the name is valid and not yet used in the selected project
	 */
    public boolean isAcceptable(String name) {
        // Rejects null, over 256 characters, anything outside letters, digits, space, underscore,
        // dollar and hyphen (so the empty string fails), a leading or trailing space, and a name
        // already used in the selected project; e.g. " Exp" fails and "Exp-1" passes unless the
        // project holds "Exp-1".
        if (name == null ||
            name.length() > 256 ||
            !Pattern.matches("[a-zA-Z0-9 _$-]+", name) ||
            name.startsWith(" ") ||
            name.endsWith(" ") ||
            (getSelectedProject(newExperimentProjectCombo) != null &&
             !uniqueExperimentName(name))) {
            return false;
        }
        return true;
    }
    
    public boolean uniqueExperimentName(String name) {
    	Project project = getSelectedProject(newExperimentProjectCombo);
    	for (Experiment exp : project.experiments.get()) {
    		// Exact, case-sensitive match, so "exp 1" does not clash with "Exp 1".
    		if (ComparisonUtil.equalsWithNull((String) exp.name.get(), name)) {
    			return false;
    		}
    	}
    	return true;
    }
	
    private void handleExperimentTextFieldNameChanged() {
    	analysisStartScreenListener.changed(newExperimentNameIsValid);
    	analysisStartScreenListener.experimentInputFieldChanged(newExperimentText.getText());
    }

	public boolean isNewExperimentValid() {
		// Checks only that the name is non-empty and create mode is chosen; the character and
		// uniqueness rules are reported separately through isNewExperimentNameIsValid.
		if(newExperimentText.getText().length()>0 && newExperimentButton.getSelection()==true) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private void setEnabledOfAnalyseExperimentGroup(boolean enabled) {
        tree.setEnabledOfExperimentTree(enabled);
        openImportExperimentWizardButton.setEnabled(enabled);
	}
	
	private void createAnalyseExperimentGroup(Composite parent) {
		// Create the composite with all the widgets in it.
		GridData outerCompositeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		outerCompositeLayoutData.horizontalIndent = HORIZONTAL_INDENT_RADIOBUTTON_CONTENT;
		
		// One column stacks the tree, an empty spacer label and the import button.
		GridLayout outerCompositeLayout = new GridLayout(1, false);
		outerCompositeLayout.marginWidth = 0;
		outerCompositeLayout.marginHeight = 5;
		outerCompositeLayout.verticalSpacing = 0;
		outerCompositeLayout.horizontalSpacing = 10;
		outerCompositeLayout.marginLeft = 0;
		
		Composite analyseExperimentComposite = new Composite(parent, SWT.NONE);
		analyseExperimentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		analyseExperimentComposite.setLayoutData(outerCompositeLayoutData);
		analyseExperimentComposite.setLayout(outerCompositeLayout);
		
        // Experiment tree.
        tree = new ProjectExperimentTreeComposite(analyseExperimentComposite);        
        tree.getProjectExperimentTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				treeInputChanged();
			}
        });
        
		// Empty spacer label.
		Label label = new Label(analyseExperimentComposite, SWT.NONE);
		GridData horizontalBorderLayoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(horizontalBorderLayoutData);
		label.setText("");
		
		// Import experiment button.
		openImportExperimentWizardButton = new Button(analyseExperimentComposite, SWT.PUSH);
		GridData importButtonLayoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		openImportExperimentWizardButton.setLayoutData(importButtonLayoutData);
		openImportExperimentWizardButton.setText("Import experiment");
		openImportExperimentWizardButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openImportExperimentWizard();
			}});
	}        
	
	public void treeInputChanged() {
		selectedExperiment = tree.getSelectedExperiment();
		// In analyse mode the flag was forced true, so any tree click reports valid input.
		analysisStartScreenListener.changed(newExperimentNameIsValid);
	}
	
	public Experiment getSelectedExperiment() {
		// Cached value set by tree clicks, imports and setSelectedExperiment, whereas
		// getSelectedExperimentForAnalysing asks the tree directly.
		return selectedExperiment;
	}
	
	@Override
	protected void checkSubclass() {
		// disable the check that prevents subclassing of SWT components
	}
	
	/**
	 * Name-to-project cache, null until the first getSortedProjectNames call; projects with the
	 * same name collapse to the last one put, leaving a single combo entry.
	 */
	private Map<String, Project> projectsMap = null;

	
	
	private void openImportExperimentWizard() {
		StructuredSelection selection = StructuredSelection.EMPTY;
        // A fresh wizard is made on each click and replaces the stored one.
        importExperimentWizard = new ImportExperimentWizard();
        importExperimentWizard.addObserver(this);
        importExperimentWizard.init(WorkbenchUtils.activeWindow().getWorkbench(), selection);
        WizardDialog dialog = new WizardDialog(WorkbenchUtils.shell(), importExperimentWizard);
        dialog.open();
	}
    
    @Override
	public void updateImportExperimentListener() {
		// Imported items are read on the calling thread before switching to the UI thread; final
		// locals let the Runnable use them.
		final Project importedProject = importExperimentWizard.getImportedProject();
		final Experiment importedExperiment = importExperimentWizard.getImportedExperiment();        
        // syncExec runs the widget updates on the UI thread and blocks the caller until they
        // finish, since SWT widgets may only be touched on that thread.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                tree.refreshTree();
                selectedExperiment = importedExperiment;
				analysisStartScreenListener.changed(newExperimentNameIsValid);
                // A whole imported project is selected when present, otherwise the single imported
                // experiment.
                if (importedProject == null){
                	tree.setSelectedExperiment(importedExperiment);
                }
                else {
                	tree.setSelectedProject(importedProject);
                }
                // Unregistering after one notification stops later wizard events from reaching
                // this composite.
                importExperimentWizard.removeObserver();
            }});
	}
    
	/**
	 * Fills projectsMap, which the caller must have created; with no kernel the map stays empty
	 * and the combo shows no projects.
	 */
	private void createProjectsMap() {
        Kernel kernel = SemanticsPlugin.getDefault().getKernel();
        if (kernel != null) {
            List<Project> pps = new ArrayList<Project>(kernel.projects.get());
            for (Project proj : pps) {
            	projectsMap.put((String) proj.name.get(), proj);
            }
        }
    }	
    
    private String[] getSortedProjectNames() {
    	if(projectsMap == null) {
			projectsMap = new HashMap<String, Project>();
			createProjectsMap();
		}
    	
		List<Project> projectList = new ArrayList<Project>(projectsMap.values());
        // ProjectComparator decides the order; the combo lists names in that order.
        Collections.sort(projectList, new ProjectComparator());
        
        String[] names = new String[projectList.size()];
        int index = 0;
        for (Project proj: projectList) {
            names[index] = (String) proj.name.get();
            index++;
        }
        return names;
    }
   
    public String getNewExperimentName() {
    	return newExperimentText.getText();
    }
    
    public String getNewExperimentDescription() {
    	return experimentDescriptionText.getText();
    }
    
    public Project getSelectedProjectForCreatingNewExperiment() {
    	return getSelectedProject(newExperimentProjectCombo);
    }      

    public Experiment getSelectedExperimentForAnalysing() {
    	return this.tree.getSelectedExperiment();
    }
    
    public Project getSelectedImportProjectForImportingExperiment() {
    	return getSelectedProject(importProjectCombo);
    }
    
    // Returns null when a project could not be selected.
    private Project getSelectedProject(Combo combo) {
    	final int selectionIndex = combo.getSelectionIndex();
    	if (selectionIndex >= 0 && selectionIndex < combo.getItemCount()) {
    		return projectsMap.get(combo.getItem(combo.getSelectionIndex()));	
    	} else {
    		return null;
    	}
    }
    
    public StartPageActions getSelectedAction() {
    	return startPageAction;
    }
    
    public interface AnalysisStartScreenListener {
    	/**
    	 * changed receives whether input is currently acceptable; experimentInputFieldChanged
    	 * receives the raw text of the name field.
    	 */
    	public void changed(boolean validInput);
    	public void experimentInputFieldChanged(String expName);
    }
    
    public enum StartPageActions {
    	CREATE_NEW_EXPERIMENT,    	
    	ANALYSE_NEW_EXPERIMENT,
    	IMPORT_NEW_EXPERIMENT
    }

	public void refreshTree(Experiment selected) {
		tree.refreshTree();
		tree.setSelectedExperiment(selected);
	}

	public void setSelectedExperiment(Experiment selectedExperiment) {
		this.selectedExperiment = selectedExperiment;
		// The tree is refreshed only for a non-null experiment, but its selection is set either
		// way, including to null.
		if(selectedExperiment!=null)
			tree.refreshTree();
		tree.setSelectedExperiment(selectedExperiment);
	}

	public boolean isDirtyNewExperiment() {
		return dirtyNewExperiment;
	}

	public void setDirtyNewExperiment(boolean dirtyNewExperiment) {
		this.dirtyNewExperiment = dirtyNewExperiment;
	}

	public boolean isNewExperimentNameIsValid() {
		return newExperimentNameIsValid;
	}
}
