/*
 * Shows a "+/- controls" group with three editable decimal fields bound to an experiment's QC
 * settings, a two-row table summarising included and passed-QC positive and negative results, and
 * a checkbox recording whether the user wants details. The constructor only builds widgets, so the
 * fields stay unbound and the table empty until setSelectedExperiment is called. That method
 * detaches the listener from the previous experiment, refills the table, binds the fields to the
 * new experiment's settings and attaches the listener to its calculationFinishedCounter. Each
 * finished calculation then schedules a table rebuild on the UI thread, and disposal detaches the
 * listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.PlusMinusDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.PlusMinusResultTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.PlusMinusTableProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.QualityPlusMinusUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PlusMinusControlsComposite extends Composite {
/**
 * Experiment whose settings the fields edit and whose counter carries the listener; it is replaced
 * only through setSelectedExperiment, so listener bookkeeping stays with this field.
 */
private Experiment selectedExperiment;

private static final int BOUNDARY_LABEL_INDENT = 30;

private static final String PLUSMINUS_CONTROLS_GROUP_TEXT = "+/- controls";
private static final String CQ_RANGE_FOR_POSITIVE_CONTROLS_LABEL_TEXT = "Cq range for positive controls:";
private static final String UPPER_BOUNDARY_LABEL_TEXT= "Upper boundary";
private static final String LOWER_BOUNDARY_LABEL_TEXT= "Lower boundary";
private static final String NEGATIVE_CONTROL_THRESHOLD_LABEL_TEXT = "Negative control threshold";
private static final String POSITIVE_AND_NEGATIVE_CONTROLS_BUTTON_TEXT = "Show details for positive and negative controls";

private PlusMinusResultTable plusMinusTable;
/**
 * Mirrors the checkbox state and starts false, matching an unchecked box.
 */
private boolean userWantsToShowPlusMinusEditor = false;
private Button showDetailsForPositiveNegativeControlsButton;

// Rebuilds the table content on the UI thread once a calculation has finished
Listener<Event> calculationFinishedListener = new Listener<Event>() {
	@Override
	public void beedChanged(Event event) {
		// getCurrent returns null when the event arrives off a UI thread, and then no rebuild is
		// scheduled; otherwise asyncExec queues the rebuild to run later on that display's thread.
		final Display current = Display.getCurrent();
		if(current != null){
			current.asyncExec(new Runnable() {
				@Override
				public void run(){
					createPlusMinusContent();
				}
			});
		}
	}
};

/**
 * Created unbound in createPlusMinusControls; each receives its beed only in
 * setSelectedExperiment.
 */
private DoubleBeedText  minCqForPositiveControlText = null;
private DoubleBeedText  maxCqForPositiveControlText = null;
private DoubleBeedText  negativeControlThresholdText = null;

public PlusMinusControlsComposite(Composite parent, int style, Experiment selectedExperiment) {
	super(parent, style);
	this.selectedExperiment = selectedExperiment;
	this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	// Builds widgets before any experiment is bound, so the table shows nothing yet.
	createPlusMinusControls();
	
	addDisposeListener(new DisposeListener() {
		@Override
		public void widgetDisposed(DisposeEvent e) {
			// Detaching here stops finished-calculation events of the current experiment from
			// reaching a disposed composite.
			removeCalculationListener();
			
		}
		
	});
	
}



private void createPlusMinusControls(){
	Group plusMinusGroup = new Group(this, SWT.NONE);
	plusMinusGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	// Two columns: labels on the left, text fields on the right; the header label and the table
	// span both columns.
	plusMinusGroup.setLayout(new GridLayout(2, false));
	plusMinusGroup.setText(PLUSMINUS_CONTROLS_GROUP_TEXT);

	Label boundaryLabel = new Label(plusMinusGroup, SWT.NONE);
	GridData labelGridData = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
	labelGridData.horizontalSpan = 2;
	boundaryLabel.setLayoutData(labelGridData);
	boundaryLabel.setText(CQ_RANGE_FOR_POSITIVE_CONTROLS_LABEL_TEXT);
	
	Label minBoundaryLabel = new Label(plusMinusGroup, SWT.NONE);
	setUpPlusMinusControlLabel(minBoundaryLabel, LOWER_BOUNDARY_LABEL_TEXT);
	minCqForPositiveControlText = new DoubleBeedText(plusMinusGroup);
	setUpDoubleBeedText(minCqForPositiveControlText);

	Label maxBoundaryLabel = new Label(plusMinusGroup, SWT.NONE);
	setUpPlusMinusControlLabel(maxBoundaryLabel, UPPER_BOUNDARY_LABEL_TEXT);
	maxCqForPositiveControlText = new DoubleBeedText(plusMinusGroup);
	setUpDoubleBeedText(maxCqForPositiveControlText);
	
	Label negativeControlThresholdLabel = new Label(plusMinusGroup, SWT.NONE);
	GridData thresholdLabelGridData = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
	negativeControlThresholdLabel.setLayoutData(thresholdLabelGridData);
	negativeControlThresholdLabel.setText(NEGATIVE_CONTROL_THRESHOLD_LABEL_TEXT);
	negativeControlThresholdText = new DoubleBeedText(plusMinusGroup);
	setUpDoubleBeedText(negativeControlThresholdText);
	
	// The table sits below the threshold row and above the checkbox.
	createPlusMinusTable(plusMinusGroup);

	showDetailsForPositiveNegativeControlsButton = new Button(plusMinusGroup, SWT.CHECK);
	showDetailsForPositiveNegativeControlsButton.setLayoutData( new GridData(SWT.BEGINNING, SWT.TOP, false, false));
	showDetailsForPositiveNegativeControlsButton.setText(POSITIVE_AND_NEGATIVE_CONTROLS_BUTTON_TEXT);
	showDetailsForPositiveNegativeControlsButton.addSelectionListener(new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			showDetailsForPositiveNegativeControls();
		}
	});
	
}


private void createPlusMinusTable(Group plusMinusGroup){

	plusMinusTable = new PlusMinusResultTable(
		plusMinusGroup, 
		SWT.NONE
	);
	GridData positiveNegativeControlsResultsTableGridData = 
		new GridData(SWT.FILL,SWT.FILL,true,false);
		positiveNegativeControlsResultsTableGridData.horizontalSpan = 2;
		plusMinusTable.setLayoutData(positiveNegativeControlsResultsTableGridData);
}

/**
 * Replaces the shared provider's rows with exactly two, "included" then "passed QC", each cell
 * being a count from QualityPlusMinusUtil followed by its percentage text, then asks the table to
 * redisplay. Because the provider is a singleton, the most recent call decides what it holds.
 */
private void createPlusMinusContent() {
	PlusMinusTableProvider provider = PlusMinusTableProvider.getInstance();
	
    List<PlusMinusDataElement> plusMinusDataElements = Lists.newArrayList();
    provider.setPlusMinusDataElements(plusMinusDataElements);

    QualityPlusMinusUtil qualityPlusMinusUtil = new QualityPlusMinusUtil(getSelectedExperiment());

    PlusMinusDataElement includedResultsElement = new PlusMinusDataElement();
    includedResultsElement.setyTargets("included");
    // The count and percentage text are joined with no separator added here.
    includedResultsElement.setNegative(String.valueOf(qualityPlusMinusUtil.getNegativeResult()) + qualityPlusMinusUtil.getIncludedNegativeResultAsPercentage());
    includedResultsElement.setPositive(String.valueOf(qualityPlusMinusUtil.getPositiveResult()) + qualityPlusMinusUtil.getIncludedPositiveResultAsPercentage());
    
    plusMinusDataElements.add(includedResultsElement);
    
    PlusMinusDataElement passedQcElement = new PlusMinusDataElement();
    passedQcElement.setyTargets("passed QC");
    passedQcElement.setNegative(String.valueOf(qualityPlusMinusUtil.getNegativePassResults()) + qualityPlusMinusUtil.getPassedQcNegativeResultAsPercentage());
    passedQcElement.setPositive(String.valueOf(qualityPlusMinusUtil.getPositivePassResult()) + qualityPlusMinusUtil.getPassedQcPositiveResultPercentage());
    
    plusMinusDataElements.add(passedQcElement);
    
    plusMinusTable.refreshTable();
    
	
}




private void showDetailsForPositiveNegativeControls() {
	// Only records the state at each toggle; nothing is opened from this class.
	this.userWantsToShowPlusMinusEditor = showDetailsForPositiveNegativeControlsButton.getSelection();
	
}



private void setUpDoubleBeedText(DoubleBeedText  beedText) {
	beedText.setEditable(true);
	beedText.setEnabled(true);
	GridData doubleBeedTextGridData = new GridData();
	// Fixed width of 100 so the three decimal fields line up regardless of content.
	doubleBeedTextGridData.widthHint = 100;
	beedText.setLayoutData(doubleBeedTextGridData);
}

private void setUpPlusMinusControlLabel(Label label, String labelText){
	GridData gridData = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
	// Indents the lower and upper boundary labels by 30 so they appear nested under the Cq range
	// header; the threshold label is left unindented.
	gridData.horizontalIndent = BOUNDARY_LABEL_INDENT;
	label.setLayoutData(gridData);
	label.setText(labelText);
}




/**
 * The experiment must be non-null, since its qcSettings and counter are read directly. The old
 * listener is removed before the field is overwritten because removeCalculationListener finds the
 * experiment through that field. The table is filled immediately so it reflects the new experiment
 * without waiting for a calculation, and the listener is attached last.
 */
public void setSelectedExperiment(Experiment experiment) {
	this.removeCalculationListener();
	this.selectedExperiment = experiment;
	
	createPlusMinusContent();
	
	this.minCqForPositiveControlText.setBeed(
		this.selectedExperiment.qcSettings.minCriteriaForPositiveControl
	);
	this.maxCqForPositiveControlText.setBeed(
		this.selectedExperiment.qcSettings.maxCriteriaForPositiveControl
	);
	this.negativeControlThresholdText.setBeed(
		this.selectedExperiment.qcSettings.negativeControlThreshold
	);
	
	this.addCalculationListener();
}



private void addCalculationListener(){
	this.selectedExperiment.calculationFinishedCounter.addListener(this.calculationFinishedListener); 
}

private void removeCalculationListener(){
	// Covers disposal or a first call to setSelectedExperiment when the constructor received no
	// experiment.
	if (this.selectedExperiment != null){
		this.selectedExperiment.calculationFinishedCounter.removeListener(this.calculationFinishedListener);
	}
}



private Experiment getSelectedExperiment() {
	return selectedExperiment;
}



/**
 * Builds a new list on each call holding the three fields in the order lower boundary, upper
 * boundary, threshold.
 */
public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls(){
	Collection<EditableBeedControl<?, ?, ?, Text>> controls = 
		new ArrayList<EditableBeedControl<?,?,?,Text>>();
	controls.add(minCqForPositiveControlText);
	controls.add(maxCqForPositiveControlText);
	controls.add(negativeControlThresholdText);
	return controls;
}

/**
 * Reports the checkbox state as of the last toggle.
 */
public boolean isUserRequestingToOpenPlusMinusEditor() {
	return this.userWantsToShowPlusMinusEditor ;
}
}
