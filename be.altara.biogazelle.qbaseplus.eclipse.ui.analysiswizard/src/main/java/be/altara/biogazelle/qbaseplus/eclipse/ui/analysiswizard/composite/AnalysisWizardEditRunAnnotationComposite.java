/*
 * Builds a wizard panel with three radio choices for run annotation: keep the runs as they are,
 * copy sample or target annotation from a source run onto chosen target runs, or edit by hand for
 * all runs or for one run picked from a combo. Each top-level radio handler enables its own
 * section, disables the other, and records the choice in annotatedRunAction, which
 * getSelectedAction and isSelectedActionManual report. The copy section links a project/experiment
 * tree, a run table backed by the RunTableProvider singleton and an action table backed by the
 * CopyAnnotationProvider singleton. The copy buttons turn the selected target runs into copy
 * elements, and each element's listener drops it again when its selection property changes.
 * setSelectedExperiment rebuilds the combo, both tables and the tree for a new experiment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.AnalysisWizardExperimentLoaderUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CopyAnnotationActionTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CopyAnnotationProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.CopyAnnotationTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.RunTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.RunTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.RunTableProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.wizards.composites.ProjectRunTreeComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.comparator.RunComparator;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunProperty;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public final class AnalysisWizardEditRunAnnotationComposite extends Composite{

	private static final String RUNS_ARE_CORRECTLY_ANNOTATED_BUTTON_TEXT = "Runs are correctly annotated";
	private static final String COPY_ANNOTATION_FROM_ANOTHER_RUN_BUTTON_TEXT = "Copy annotation from another run";
	private static final String MANUALLY_EDIT_RUN_ANNOTATION_BUTTON_TEXT = "Manually inspect or edit run annotation";
	private static final String SELECT_RUN_BUTTON_TEXT = "Run:";
	private static final String ALL_RUNS_BUTTON_TEXT = "All runs";
	private static final String COPY_TARGETS_BUTTON_TEXT = "copy targets";
	private static final String COPY_SAMPLES_BUTTON_TEXT = "copy samples";
	
	private static final int HORIZONTAL_INDENT_RADIOBUTTON_CONTENT = 20;
	private static final int MANUALY_RADIO_BUTTONS_H_INDENT = 15;
	private static final int SELECT_RUN_COMBO_HORIZONTAL_INDENT = 20; 
	
	private ProjectRunTreeComposite tree ;
	private Combo selectRunCombo ;
	private Button copySamplesButton ;
	private Button copyTargetsButton ;
	private Button allRunsButton ;
	private Button selectRunButton ;
	private RunTable runTable ;
	/**
	 * Static so the static nested listener class can refresh it without an outer instance; each
	 * new composite built overwrites it.
	 */
	private static CopyAnnotationActionTable copyAnnotationActionTable ;
	private Experiment selectedExperiment ;
	/**
	 * Maps run name to run for the selected experiment. getSortedRunNames creates it lazily and
	 * setSelectedExperiment refills it. Runs that share a name collapse to one entry, and the last
	 * one put wins.
	 */
	private Map<String, Run> runsMap = null;
	/**
	 * Stays null until a radio handler sets it. Selecting the first radio in code fires no
	 * selection event, so getSelectedAction returns null until the user clicks a radio.
	 */
	AnnotatedRunActions annotatedRunAction ;
	
	// for cleanUp
	private WeakHashMap<CopyAnnotationTableDataElement, PropertyChangeListener> listeners = 
		new WeakHashMap<CopyAnnotationTableDataElement, PropertyChangeListener>();
	
	public enum AnnotatedRunActions {RUNS_ARE_CORRECTLY_ANNOTATED, COPY_RUN_ANNOTATIONS, MANUALLY_EDIT_SELECTED_RUN, MANUALLY_ALL_RUNS};
	
	// listener to add rundoubleclick
	private MouseListener treeListener = new MouseListener() {

		public void mouseUp(MouseEvent e) {
		}
		
		public void mouseDown(MouseEvent e) {
		}
		
		// A double-clicked experiment that is not loaded yet is loaded and given run child items.
		// A double-clicked run is added to the run table's data once, and the table is then
		// redrawn.
		public void mouseDoubleClick(MouseEvent e) {
			Object source = e.getSource();
			if(isSourceObjectInstanceOfTree(source)){
				TreeItem doubleClickedTreeItem = getDoubleClickedTreeItem(source);
				if (isTreeItemDataInstanceOfExperiment(doubleClickedTreeItem.getData())){
					handleDoubleClickOnExperimentTreeItem(doubleClickedTreeItem);
				}
				if (isTreeItemDataInstanceOfRun(doubleClickedTreeItem.getData())){
					addDoubleClickedRunToRunTable((Run) doubleClickedTreeItem.getData());
					runTable.refreshTable();
				}
			}
		}
		
		private boolean isSourceObjectInstanceOfTree(Object source){
			return (source instanceof Tree);
		}
		
		private TreeItem getDoubleClickedTreeItem(Object source){
			// Finds the item from the tree's current selection, not from the click position, and
			// takes the first selected item.
			return ((Tree)source).getSelection()[0];
		}
		
		private boolean isTreeItemDataInstanceOfExperiment(Object treeItemData){
			return treeItemData instanceof Experiment;
		}
		
		private void handleDoubleClickOnExperimentTreeItem(TreeItem doubleClickedTreeItem){
			Experiment doubleClickedExperiment = (Experiment) doubleClickedTreeItem.getData();

			// An experiment that is already loaded is left alone, so a second double-click does
			// not add duplicate run items.
			if (isExperimentNotLoaded(doubleClickedExperiment)){
				handleNotLoadedExperiment(doubleClickedTreeItem, 
						doubleClickedExperiment);
			}
		}

		private void handleNotLoadedExperiment(TreeItem doubleClickedTreeItem, 
				Experiment experimentNotLoaded){
			// The experiment returned by loadExperiment, not the one passed in, supplies the runs
			// that become child items.
			Experiment loadedExperiment = AnalysisWizardExperimentLoaderUtil.loadExperiment(experimentNotLoaded);
			createRunTreeItemsForLoadedExperiment(doubleClickedTreeItem, loadedExperiment);
			
			doubleClickedTreeItem.setExpanded(true);
		}

		private void createRunTreeItemsForLoadedExperiment(
				TreeItem doubleClickedTreeItem, Experiment loadedExperiment) {
			// If runs is null, no children are added, but the caller still expands the item.
			if(loadedExperiment.runs != null){
				for(Run run : loadedExperiment.runs.get()){
					TreeItem runTreeItem = new TreeItem(doubleClickedTreeItem, SWT.NONE);
					runTreeItem.setText(run.name.get());
					runTreeItem.setData(run);
					runTreeItem.setExpanded(true);
				}
				doubleClickedTreeItem.setExpanded(true);
			}
		}

		private boolean isExperimentNotLoaded(Experiment doubleClickedExperiment){
			return !doubleClickedExperiment.loaded.get();
		}

		private boolean isTreeItemDataInstanceOfRun(Object treeItemData){
			return treeItemData instanceof Run;
		}

		// Changes the provider's list in place, and the caller refreshes runTable so the new row
		// shows. Runs are compared with Run.equals, so double-clicking the same run twice adds
		// only one row.
		private void addDoubleClickedRunToRunTable(Run run){
			List<RunTableDataElement> runTableDataElements = RunTableProvider.getInstance().getRunTableDataElements();
			if(!isRunInRunTable(runTableDataElements, run)){
				RunTableDataElement runTableDataElement = new RunTableDataElement();
				runTableDataElement.setRun(run);
				runTableDataElements.add(runTableDataElement);
			}
		}

		private boolean isRunInRunTable(List<RunTableDataElement> runTableDataElements, Run run){
			for(RunTableDataElement runTableDataElement : runTableDataElements){
				if(run.equals(runTableDataElement.getRun())){
					return true;
				}
			}
			return false;
		}
	};
	
	/**
	 * selectedExperiment must be set before createControls, because the run table and the combo
	 * are filled from its runs during creation.
	 */
	public AnalysisWizardEditRunAnnotationComposite(Composite parent, int style, Experiment selectedExperiment){
		super(parent, style);
		GridData ges = new GridData(SWT.FILL, SWT.FILL, true, true);
		setLayoutData(ges);
		this.selectedExperiment = selectedExperiment;
		createControls();
		
		// add listener for cleanUp
		addDisposeListener(new DisposeListener(){
			public void widgetDisposed(@SuppressWarnings("unused") DisposeEvent e) {
				removeCopyAnnotationPropertyListeners();
			}
		});
	}

	/**
	 * Stacks the controls in one column in this order: first radio, second radio, copy section,
	 * third radio, manual section.
	 */
	private void createControls() {
		Composite panel = new Composite(this, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		panel.setLayout(new GridLayout(1,false));
		
		Button allRunsCorrectlyAnnotatedButton = new Button(panel, SWT.RADIO);
		allRunsCorrectlyAnnotatedButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		allRunsCorrectlyAnnotatedButton.setText(RUNS_ARE_CORRECTLY_ANNOTATED_BUTTON_TEXT);
		allRunsCorrectlyAnnotatedButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				setEnabledOfCreateCopyAnnotationComposite(false);
				setEnabledOfCreateManuallyEditComposite(false);
				annotatedRunAction = AnnotatedRunActions.RUNS_ARE_CORRECTLY_ANNOTATED; 
			}
		});
		
		Button copyAnnotationFromAnotherRunButton = new Button(panel, SWT.RADIO);
		copyAnnotationFromAnotherRunButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		copyAnnotationFromAnotherRunButton.setText(COPY_ANNOTATION_FROM_ANOTHER_RUN_BUTTON_TEXT);
		copyAnnotationFromAnotherRunButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				setEnabledOfCreateCopyAnnotationComposite(true);
				setEnabledOfCreateManuallyEditComposite(false);
				annotatedRunAction = AnnotatedRunActions.COPY_RUN_ANNOTATIONS;
			}
		});
		
		createCopyAnnotationComposite(panel);
		
		Button manuallyEditRunAnnotationButton = new Button(panel, SWT.RADIO);
		manuallyEditRunAnnotationButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		manuallyEditRunAnnotationButton.setText(MANUALLY_EDIT_RUN_ANNOTATION_BUTTON_TEXT);
		manuallyEditRunAnnotationButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				setEnabledOfCreateCopyAnnotationComposite(false);
				setEnabledOfCreateManuallyEditComposite(true);
				handleUserActionForManualAnnotation();
			}
		});
		
		createManuallyEditRunComposite(panel);
		
		// Must come after both sections are built, because these calls touch tree, runTable, the
		// copy buttons and the combo. Both sections start disabled to match the first radio.
		setEnabledOfCreateCopyAnnotationComposite(false);
		setEnabledOfCreateManuallyEditComposite(false);
		
		// setSelection does not fire widgetSelected, so annotatedRunAction is still null here.
		allRunsCorrectlyAnnotatedButton.setSelection(true);
	}

	/**
	 * Nested radios choose between all runs and a single run. Each handler sets whether the combo
	 * is enabled and then recomputes annotatedRunAction.
	 */
	private void createManuallyEditRunComposite(Composite panel){
		Composite manuallyEditComposite = new Composite(panel, SWT.NONE);
		GridData manuallyEditGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		manuallyEditGD.horizontalIndent = MANUALY_RADIO_BUTTONS_H_INDENT;
		manuallyEditComposite.setLayoutData(manuallyEditGD);
		manuallyEditComposite.setLayout(new GridLayout(1,false));
		
		allRunsButton = new Button(manuallyEditComposite, SWT.RADIO);
		allRunsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		allRunsButton.setText(ALL_RUNS_BUTTON_TEXT);
		allRunsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				selectRunCombo.setEnabled(false);
				handleUserActionForManualAnnotation();
			}
		});
		// With this preselected, choosing the manual radio maps to MANUALLY_ALL_RUNS until the
		// user picks "Run:".
		allRunsButton.setSelection(true);
		
		selectRunButton = new Button(manuallyEditComposite, SWT.RADIO);
		selectRunButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		selectRunButton.setText(SELECT_RUN_BUTTON_TEXT);
		selectRunButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				selectRunCombo.setEnabled(true);
				handleUserActionForManualAnnotation();
			}
		});
		createSelectRunCombo(manuallyEditComposite);
	}
	
	private void createSelectRunCombo(Composite parent) {
		// Read-only, so only names placed from runsMap can be selected, and getSelectedRun's
		// lookup finds a run for any selected name.
		selectRunCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData comboGd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		comboGd.horizontalIndent = SELECT_RUN_COMBO_HORIZONTAL_INDENT; 
		selectRunCombo.setLayoutData(comboGd);
		// Takes effect even though it is set after setLayoutData, because the control holds the
		// same GridData object.
		comboGd.widthHint = 200;
		setContentOfSelectRunCombo();
		selectRunCombo.setEnabled(false);
	}

	/**
	 * Returns the run whose name is selected in the combo, or null when there is no selection.
	 */
	public Run getSelectedRun(){
		return getSelectedRun(selectRunCombo);
	}
	
	/**
	 * Fills the combo with the names in RunComparator order and selects the first one. For an
	 * experiment with no runs, the combo stays empty with no selection, so getSelectedRun returns
	 * null.
	 */
	private void setContentOfSelectRunCombo(){
		String[] sortedRunNames = getSortedRunNames();
		selectRunCombo.setItems(getSortedRunNames());
		if(sortedRunNames.length > 0){
			selectRunCombo.select(0);
		}
	}
	
	/**
	 * An index of -1 means no selection and returns null. Any valid index is looked up by item
	 * text in runsMap.
	 */
	private Run getSelectedRun(Combo target){
		int selectedIndex = target.getSelectionIndex();
    	if (selectedIndex < 0 || selectedIndex >= target.getItemCount())
    		return null;

    	return runsMap.get( target.getItem( target.getSelectionIndex() ) );
	}

	/**
	 * runsMap must already exist. It is filled in the iteration order of the run set, so with
	 * duplicate names the later run overwrites the earlier one.
	 */
	private void createRunsMap(){
		Set<Run> runs = getSelectedExperiment().runs.get();
    	for( Run r : new ArrayList<Run>( runs ))
    		runsMap.put( r.name.get(), r );
	}

	/**
	 * The first call comes from createSelectRunCombo during construction and builds runsMap. Runs,
	 * not names, are sorted, so three runs give an array of three names in RunComparator order.
	 */
	private String[] getSortedRunNames(){
		if (runsMap == null){
			runsMap = Maps.newHashMap();
			createRunsMap();
		}

    	List<Run> list = Lists.newArrayList(runsMap.values());
    	Collections.sort( list, new RunComparator() );

    	String[] result = new String[list.size()];

    	int i = 0;
    	for( Run r : list )
    		result[i++] = r.name.get();

    	return result;
	}
	
	/**
	 * Places four children side by side in a seven-column grid: source tree, target run table, a
	 * column holding the two copy buttons, and the action table.
	 */
	private void createCopyAnnotationComposite(Composite parent){
		GridData copyAnnotationGD = new GridData(SWT.FILL, SWT.FILL, false, false);
		copyAnnotationGD.horizontalIndent = HORIZONTAL_INDENT_RADIOBUTTON_CONTENT;
		GridLayout copyAnnotationLayout = new GridLayout(7, false);
		copyAnnotationLayout.marginWidth = 5;
		copyAnnotationLayout.marginHeight = 0;
		copyAnnotationLayout.verticalSpacing = 0;
		copyAnnotationLayout.horizontalSpacing = 10;
		Composite copyComposite = new Composite(parent, SWT.NONE);
		copyComposite.setLayoutData(copyAnnotationGD);
		copyComposite.setLayout(copyAnnotationLayout);
		
		createExperimentTree(copyComposite);
		createRunTable(copyComposite);
		createCopyButtons(copyComposite);
		createCopyAnnotationActionTable(copyComposite);
	}
	
	/**
	 * Double-clicks load experiments and add runs to the target table. A selection change
	 * re-checks whether the target table and copy buttons may be enabled.
	 */
	private void createExperimentTree(Composite parent) {
		tree = new ProjectRunTreeComposite(parent, "Source run");
		tree.getProjectExperimentTree().addMouseListener(treeListener);
		GridData ges = new GridData(SWT.FILL, SWT.FILL, false, false);
		ges.horizontalSpan = 1;
		tree.setLayoutData(ges);
		tree.getProjectExperimentTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				treeInputChanged();
			}
		});
	}
	
	private void createRunTable(Composite parent) {
		// Fills the provider before the RunTable is constructed.
		fillRunTableDataProvider();
		runTable = new RunTable(parent, SWT.NONE);
		GridData gdr = new GridData(SWT.LEFT, SWT.FILL, false, false);
		gdr.horizontalSpan = 1;
		runTable.setLayoutData(gdr);
	}
	
	private void createCopyButtons(Composite parent){
		Composite buttons = new Composite(parent, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
		buttons.setLayout(new GridLayout(1,false));
		
		copySamplesButton = new Button(buttons, SWT.PUSH);
		copySamplesButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		copySamplesButton.setText(COPY_SAMPLES_BUTTON_TEXT);
		copySamplesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				handleCopySamples();
			}
		});
		
		copyTargetsButton = new Button(buttons, SWT.PUSH);
		copyTargetsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		copyTargetsButton.setText(COPY_TARGETS_BUTTON_TEXT);
		copyTargetsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@SuppressWarnings("unused") SelectionEvent e) {
				handleCopyTarget();
			}
		});
	}
	
	private void createCopyAnnotationActionTable(Composite parent) {
		copyAnnotationActionTable = new CopyAnnotationActionTable(parent, SWT.NONE);
		GridData gdr = new GridData(SWT.LEFT, SWT.FILL, false, false);
		gdr.horizontalSpan = 1;
		copyAnnotationActionTable.setLayoutData(gdr);
	}
	
	private void handleCopySamples(){
		fillCopyAnnotationTable(RunProperty.SAMPLE);
	}
	
	private void handleCopyTarget(){
		fillCopyAnnotationTable(RunProperty.TARGET);
	}
	
	private List<Run> getRunsFromRunTableDataElementsCollection(Collection<RunTableDataElement> selectedRuns){
		List<Run> runs = Lists.newArrayList();
		for(RunTableDataElement de : selectedRuns){
			runs.add(de.getRun());
		}
		return runs;
	}
	
	/**
	 * Builds one copy element per selected target run. All of them share the source run from the
	 * tree and the given property, start selected, go into the provider's set and each get a
	 * listener. For example, two selected targets and "copy samples" give two SAMPLE elements. The
	 * buttons are enabled only while the tree has a selected run.
	 */
	private void fillCopyAnnotationTable(RunProperty runProperty){
		Set<CopyAnnotationTableDataElement> copyAnnotationTableData = CopyAnnotationProvider.getInstance().getCopyTableDataElements();
		Run sourceRun = tree.getSelectedRun();
		
		List<Run> targetRuns = getRunsFromRunTableDataElementsCollection(RunTableProvider.getInstance().getSelectedRuns());
		for(Run targetRun : targetRuns){
			CopyAnnotationTableDataElement copyAnnotationTableDataElement = new CopyAnnotationTableDataElement();
			copyAnnotationTableDataElement.setSourceRun(sourceRun);
			copyAnnotationTableDataElement.setTargetRun(targetRun);
			copyAnnotationTableDataElement.setRunProperty(runProperty);
			copyAnnotationTableDataElement.setSelected(true);
			copyAnnotationTableData.add(copyAnnotationTableDataElement);
			addCopyAnnotationPropertyChangeListener(copyAnnotationTableDataElement);
		}
		copyAnnotationActionTable.refreshTable();
	}
	
	/**
	 * Listens only to the "annotationRunSelected" property. The map entry lets the dispose
	 * listener remove the listener again.
	 */
	private void addCopyAnnotationPropertyChangeListener(CopyAnnotationTableDataElement copyAnnotationTableDataElement){
		CopyAnnotationPropertyChangeListener listener = new CopyAnnotationPropertyChangeListener();
		listeners.put(copyAnnotationTableDataElement, listener);
		copyAnnotationTableDataElement.addPropertyChangeListener("annotationRunSelected", listener);
	}
	
	private void removeCopyAnnotationPropertyListeners(){
		for(Map.Entry<CopyAnnotationTableDataElement, PropertyChangeListener> entry : listeners.entrySet()){
			entry.getKey().removePropertyChangeListener(entry.getValue());
		}
	}
	
	/**
	 * Every element is keyed under the source run stored in the element. A null source run gives a
	 * null key, which ArrayListMultimap accepts.
	 */
	public Multimap<Run, CopyAnnotationTableDataElement> getRunAnnotations(){
		// Reads the provider's getRunCopyDataElements collection. For example, two elements with
		// source A and one with source B give key A mapped to two elements in insertion order, and
		// key B mapped to one.
		Multimap<Run, CopyAnnotationTableDataElement> runDataElementsMultiMap = ArrayListMultimap.create();
		Collection<CopyAnnotationTableDataElement> copyAnnotationDataElements = 
			 CopyAnnotationProvider.getInstance().getRunCopyDataElements();
		for(CopyAnnotationTableDataElement copyAnnotationDataElement : copyAnnotationDataElements){
			runDataElementsMultiMap.put(copyAnnotationDataElement.getSourceRun(), copyAnnotationDataElement);
		}
		return runDataElementsMultiMap; 
	}
	
	/**
	 * Target controls are enabled only when the tree's selection is a run. An experiment item or
	 * an empty selection disables them.
	 */
	private void treeInputChanged() {
		if(tree.getSelectedRun() != null){
			setEnabledOfTargetRunElements(true);
		}
		else{
			setEnabledOfTargetRunElements(false);
		}
	}
	
	/**
	 * Replaces the provider's data with one unselected row per run of selectedExperiment, in the
	 * iteration order of its run set. This drops rows that were added by double-click earlier.
	 */
	public void fillRunTableDataProvider() {
		List<RunTableDataElement> data = Lists.newArrayList();
        
		for(Run run : selectedExperiment.runs.get()){
			RunTableDataElement de = new RunTableDataElement();
            de.setRun(run);
            de.setSelected(false);
            data.add(de);
		}
		RunTableProvider.getInstance().setRunTableDataElements(data);
	}
	
	private Experiment getSelectedExperiment() {
		return selectedExperiment;
	}
	
	/**
	 * runsMap, which the constructor created, is rebuilt before the combo refill because the names
	 * come from it. Then the copy tables are reset, the tree is refreshed and pointed at the new
	 * experiment, and the target controls are disabled until a source run is picked again.
	 */
	public void setSelectedExperiment(Experiment experiment) {
		this.selectedExperiment = experiment;
		runsMap.clear();
		createRunsMap();
		setContentOfSelectRunCombo();
		populateCopyAnnotationSection(experiment);
		tree.refreshTree();
		tree.setSelectedExperiment(experiment);
		setEnabledOfTargetRunElements(false);
	}

	/**
	 * fill and refreshes the runTable and refreshes the copyAnnotationActionTable. 
	 */
	private void populateCopyAnnotationSection(@SuppressWarnings("unused") Experiment currentExperiment) {
		fillRunTableDataProvider();
		runTable.refreshTable();
		
		// Drops the copy elements built for the previous experiment before the action table is
		// redrawn.
		CopyAnnotationProvider.getInstance().clearData();
		copyAnnotationActionTable.refreshTable();
	}
	
	/**
	 * Enables the tree as asked. The target controls additionally require a selected source run.
	 */
	private void setEnabledOfCreateCopyAnnotationComposite(boolean enabled) {
		tree.setEnabledOfExperimentTree(enabled);
		setEnabledOfTargetRunElements(enabled);
	}
	
	/**
	 * A request to enable is downgraded when the tree has no selected run, while a request to
	 * disable is always honoured. For example, choosing the copy radio with nothing selected
	 * enables the tree but leaves the table and buttons disabled until treeInputChanged sees a
	 * run.
	 */
	private void setEnabledOfTargetRunElements(boolean enabled) {
		if(enabled){
			if(tree.getSelectedRun() == null){
				enabled = false;
			}
			else{
				enabled = true;
			}
		}
		
		runTable.setEnabled(enabled);
		copySamplesButton.setEnabled(enabled);
		copyTargetsButton.setEnabled(enabled);
	}
	
	/**
	 * An experiment with zero runs keeps all manual controls disabled even when enabling is
	 * requested.
	 */
	private void setEnabledOfCreateManuallyEditComposite(boolean enabled) {
		if(enabled){
			if(selectedExperiment.runs.get().size() == 0){
				enabled = false;
			}
			else{
				enabled = true;
			}
		}
		allRunsButton.setEnabled(enabled);
		selectRunButton.setEnabled(enabled);
		
		selectRunCombo.setEnabled(enabled);
	}
	
	
	public AnnotatedRunActions getSelectedAction() {
		return annotatedRunAction;
	}
	
	/**
	 * The nested radio's state decides which manual action is recorded.
	 */
	private void handleUserActionForManualAnnotation(){
		if(allRunsButton.getSelection()){
			annotatedRunAction = AnnotatedRunActions.MANUALLY_ALL_RUNS; 
		}
		else{
			annotatedRunAction = AnnotatedRunActions.MANUALLY_EDIT_SELECTED_RUN;
		}
	}
	
	public boolean isSelectedActionManual(){
		if(annotatedRunAction == AnnotatedRunActions.MANUALLY_ALL_RUNS ||
				annotatedRunAction == AnnotatedRunActions.MANUALLY_EDIT_SELECTED_RUN){
			return true;
		}
		return false;
	}

	/**
	 * Static, so it holds no reference to the composite and refreshes the table through the static
	 * field. Any change of the watched property removes the source element from the provider's
	 * set, whatever the new value is.
	 */
	private static class CopyAnnotationPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			removeDataElementFromCopyAnnotationDataProvider((CopyAnnotationTableDataElement)evt.getSource());
			copyAnnotationActionTable.refreshTable();
		}

		private void removeDataElementFromCopyAnnotationDataProvider(
				CopyAnnotationTableDataElement sourceCopyAnnotationDataElement) {
			CopyAnnotationProvider.getInstance().getCopyTableDataElements().remove(sourceCopyAnnotationDataElement);
		}
	}
}
