/*
 * Builds a wizard panel where the user picks reference samples and sets the normal copy number
 * range for an experiment. A reference sample is any sample whose type is POSITIVE_CONTROL. The
 * combo offers every other sample, and picking one changes its type, after which the table and
 * combo are rebuilt from the experiment. Table rows are data elements held in the
 * ReferenceSampleTableProvider singleton, and each row carries a listener that drops it from the
 * provider when it fires. The boundary text fields are bound to the experiment's qcSettings only
 * in setSelectedExperiment, and the button writes fixed default boundaries into those settings.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceSampleTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceSampleTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceSampleTableProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.components.SampleCombo;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.eclipse.ui.DialogUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class CopyNumberAnalysisReferenceSamplesComposite extends Composite{
	
	/**
	 * Written by the diploid button, lower first and then upper, through separate edits.
	 */
	private static final double DEFAULT_UPPER_BOUNDARY = 2.449;  
	private static final double DEFAULT_LOWER_BOUNDARY = 1.414; 
	/**
	 * Maps each data element from the latest table fill to the listener attached to it. The weak
	 * keys let entries for elements that are no longer referenced drop out. Detaching listeners
	 * does not clear the map.
	 */
	private WeakHashMap<ReferenceSampleTableDataElement, PropertyChangeListener> listeners = new WeakHashMap<ReferenceSampleTableDataElement, PropertyChangeListener>();
	
	private static final String ADD_REFERENCE_SAMPLE_LABEL_TEXT = "Add reference sample";
	private static final String LOWER_BOUNDARY_LABEL_TEXT = "Lower boundary:";
	private static final String NORMAL_COPY_NUMBER_RANGE_LABEL_TEXT = "Normal copy number range";
	private static final String UPPER_BOUNDARY_LABEL_TEXT = "Upper boundary:";
	private static final String APPLY_DIPLOID_COPY_NUMBER_RANGES_BUTTON_TEXT = "Apply diploid copy number ranges";

	private static final String ERROR_WHILE_APPLYING_DIPLOID_COPY_NUMBER_RANGES_TEXT = "Error while applying diploid copy number ranges";
	private static final String ERROR_WHILE_ADDING_REFERENCE_SAMPLE_TEXT = "Error while adding reference sample";
	
	/**
	 * Static, so all instances share it, as they share the experiment and the table. This lets the
	 * static fillReferenceSampleCombo and the static nested listener class reach them.
	 */
	private static SampleCombo referenceSampleCombo;
	private static Experiment selectedExperiment; 
	
	private DoubleBeedText lowerBoundaryNormalCopyText = null;
	private DoubleBeedText upperBoundaryNormalCopyText = null;
	
	private static ReferenceSampleTable referenceSampleTable;
	
	public CopyNumberAnalysisReferenceSamplesComposite(Composite parent, int style, Experiment experiment) {
		super(parent, style);
		// Only stores the experiment. The combo, table and boundary fields stay unfilled and
		// unbound until setSelectedExperiment runs.
		selectedExperiment = experiment;
		createControls();
		// Detaches the row listeners from the data elements when the panel goes away.
		addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent event) {
				removeReferenceSamplePropertyListeners();	
			}
		});
	}

	private void createControls() {
		Composite container = new Composite(this, SWT.NULL);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(2, false) );
		
		createComboForPositiveControl(container);
		createSampleReferenceTable(container);
		createNormalCopyNumberRangeSection(container);
		
	}

	private void createComboForPositiveControl(Composite container) {
		Composite comboContainer = new Composite(container, SWT.NULL);
		comboContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		comboContainer.setLayout(new GridLayout(2, false));
		
		Label label = new Label(comboContainer, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label.setText(ADD_REFERENCE_SAMPLE_LABEL_TEXT);
		
		// sampleComboChangeListener is an instance field initializer, which runs before this
		// constructor body, so it is already non-null here.
		referenceSampleCombo = new SampleCombo(comboContainer, SWT.NONE, sampleComboChangeListener);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		referenceSampleCombo.setLayoutData(gridData);
	}
	
	SampleCombo.SampleComboChangeListener sampleComboChangeListener = new SampleCombo.SampleComboChangeListener() {
		
		
		public void selectionChanged(Sample sample) {
			// If the type change is rejected, an error dialog is shown and the table and combo are
			// still rebuilt from the unchanged samples.
			try {
				SampleUtil.changeSampleType(SampleType.POSITIVE_CONTROL,sample);
			} catch (IllegalEditException e) {
				DialogUtils.openError("Error", ERROR_WHILE_ADDING_REFERENCE_SAMPLE_TEXT);
			}
			// The table is rebuilt before the combo. For example, if B is picked and its type
			// change succeeds, B shows up as a table row and is no longer among the combo's
			// choices.
			fillReferenceSampleTable();
			referenceSampleTable.refreshTable();
			fillReferenceSampleCombo();
		}
	};
	

	
	
	/**
	 * Sits next to the combo container in the first row of the two-column container grid.
	 */
	private void createSampleReferenceTable(Composite container) {
		referenceSampleTable = new ReferenceSampleTable(container, SWT.NONE);
		
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, true, false);
		gridData.horizontalSpan = 1;
		referenceSampleTable.setLayoutData(gridData);
		
	}
	
	private void createNormalCopyNumberRangeSection(Composite container) {
		Composite rangeContainer = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spans both columns of the container so it sits below the combo and the table.
		gridData.horizontalSpan=2;
		rangeContainer.setLayoutData(gridData);
		rangeContainer.setLayout(new GridLayout(2,false));

		Label label = new Label(rangeContainer, SWT.NONE);
		GridData labelGridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		labelGridData.horizontalSpan = 2;
		label.setLayoutData(labelGridData);
		label.setText(NORMAL_COPY_NUMBER_RANGE_LABEL_TEXT);
		
		setupDoubleBeedTextLabel(new Label(rangeContainer,SWT.NONE), LOWER_BOUNDARY_LABEL_TEXT);
		lowerBoundaryNormalCopyText = new DoubleBeedText(rangeContainer);
		setupDoubleBeedText(lowerBoundaryNormalCopyText);
		
		setupDoubleBeedTextLabel(new Label(rangeContainer,SWT.NONE), UPPER_BOUNDARY_LABEL_TEXT);
		upperBoundaryNormalCopyText = new DoubleBeedText(rangeContainer);
		setupDoubleBeedText(upperBoundaryNormalCopyText);
		
		Button button = new Button(rangeContainer, SWT.PUSH);
		GridData buttonGridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		buttonGridData.horizontalIndent = 20;
		button.setLayoutData(buttonGridData);
		button.setText(APPLY_DIPLOID_COPY_NUMBER_RANGES_BUTTON_TEXT);
		
		button.addSelectionListener(new SelectionAdapter() {
			
			
			public void widgetSelected(SelectionEvent e) {
				handleDiploidButtonClicked();
			}
		});
		
	}

	

	/**
	 * Each boundary gets its own DoubleEdit, so a failure on the lower boundary shows a dialog and
	 * the upper boundary is still attempted. Two failures show two dialogs.
	 */
	private void handleDiploidButtonClicked(){
		EditableDoubleBeed lowerBoundaryNormalCopy = getSelectedExperiment().qcSettings.lowerBoundaryNormalCopy;
		DoubleEdit edit = new DoubleEdit(lowerBoundaryNormalCopy);
		editNormalCopyBoundary(edit,DEFAULT_LOWER_BOUNDARY);
		EditableDoubleBeed upperBoundaryNormalCopy = getSelectedExperiment().qcSettings.upperBoundaryNormalCopy;
		DoubleEdit edit2 = new DoubleEdit(upperBoundaryNormalCopy);
		editNormalCopyBoundary(edit2,DEFAULT_UPPER_BOUNDARY);

	}

	/**
	 * The goal is set before perform is called. Both exception types lead to the same error
	 * dialog, and nothing is rethrown.
	 */
	private void editNormalCopyBoundary(DoubleEdit edit, double defaultValue) {
		try {
			edit.setGoal(defaultValue);
			edit.perform();
		} catch (EditStateException e) {
			handleErrorMessageForApplyingDiploidCopyNumberRanges();
		} catch (IllegalEditException e) {
			handleErrorMessageForApplyingDiploidCopyNumberRanges();
		}	
	}

	private void handleErrorMessageForApplyingDiploidCopyNumberRanges() {
		DialogUtils.openError("Error", ERROR_WHILE_APPLYING_DIPLOID_COPY_NUMBER_RANGES_TEXT);
	}
	
	private void setupDoubleBeedTextLabel(Label label, String text) {
		GridData lbl = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		lbl.horizontalIndent = 20;
		label.setLayoutData(lbl);
		label.setText(text);
	}
	
	private void setupDoubleBeedText(DoubleBeedText doubleComposite)	{
		GridData gdl = new GridData(SWT.FILL, SWT.FILL, false, false);
		// Fixes the preferred width at 40 pixels; the field does not grab extra space.
		gdl.widthHint=40;
		doubleComposite.setLayoutData(gdl);
		doubleComposite.setEditable(true);
		doubleComposite.setEnabled(true);
	}
	
	private static Experiment getSelectedExperiment() {		
		return selectedExperiment;
	}

	/**
	 * Rebuilds the combo, then the table, then binds the boundary fields to the new experiment's
	 * qcSettings. The combo and table read the experiment through the static field, so it must be
	 * assigned first.
	 */
	public void setSelectedExperiment(Experiment selection) {
		selectedExperiment = selection;
		fillReferenceSampleCombo();
		fillReferenceSampleTable();
		referenceSampleTable.refreshTable();
		initializeBeeds();
	}
	
	private void fillReferenceSampleTable(){
		// Detaches the listeners from the previous fill so that old rows no longer remove
		// themselves from the provider.
		removeReferenceSamplePropertyListeners();
		// Keeps only positive controls and sorts them with SampleComparator. For samples A
		// (positive control) and B (any other type), the table gets A and the combo gets B.
		List<Sample> allReferenceSamples = Lists.newArrayList(Collections2.filter(getSelectedExperiment().samples.get(), referenceSamplePredicate));
		Collections.sort(allReferenceSamples, new SampleComparator());
		List<ReferenceSampleTableDataElement> dataElements = Lists.newArrayList();
		for(Sample referenceSample: allReferenceSamples){
			ReferenceSampleTableDataElement dataElement = new ReferenceSampleTableDataElement();
			dataElement.setSample(referenceSample);
			dataElements.add(dataElement);
			// The listener is registered only for the property named
			// "SelectedReferenceSampleTable".
			addReferenceSamplePropertyListener(dataElement);
		}
		// Replaces the provider's whole list of rows instead of appending to it.
		addDataElementsToReferenceSampleTableProvider(dataElements);
	}

	private void addReferenceSamplePropertyListener(
			ReferenceSampleTableDataElement dataElement) {
		ReferenceSamplesPropertyChangeListener listener = new ReferenceSamplesPropertyChangeListener();
		listeners.put(dataElement, listener);
		dataElement.addPropertyChangeListener("SelectedReferenceSampleTable", listener);
	}

	public void removeReferenceSamplePropertyListeners() {
		for(Map.Entry<ReferenceSampleTableDataElement, PropertyChangeListener> entry : listeners.entrySet()){
			ReferenceSampleTableDataElement dataElement = entry.getKey();
			PropertyChangeListener listener = entry.getValue();
			dataElement.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Being static, it can reach only the static table and combo members, not instance state.
	 */
	private static class ReferenceSamplesPropertyChangeListener implements PropertyChangeListener{
		
		/**
		 * Removes only the firing row from the provider list and leaves the sample's type
		 * unchanged. The combo rebuild then lists the sample again only if its type is no longer
		 * POSITIVE_CONTROL by then.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			ReferenceSampleTableDataElement source = (ReferenceSampleTableDataElement)event.getSource();
			removeDataElementFromReferenceSampleTableProvider(source);
			referenceSampleTable.refreshTable();
			fillReferenceSampleCombo();
		}

		private void removeDataElementFromReferenceSampleTableProvider(
				ReferenceSampleTableDataElement dataElement) {
			ReferenceSampleTableProvider.getInstance().getReferenceSampleDataElements().remove(dataElement);			
		}
		
	}

	private void addDataElementsToReferenceSampleTableProvider(
			List<ReferenceSampleTableDataElement> dataElements) {
		ReferenceSampleTableProvider.getInstance().setReferenceSampleDataElements(dataElements);		
	}
	
	/**
	 * Exact complement of removeReferenceSamplePredicate, so every sample lands in either the
	 * table or the combo.
	 */
	Predicate<Sample> referenceSamplePredicate = new Predicate<Sample>() {
		
		
		public boolean apply(Sample sample) {
			if(sample.sampleType.get() == SampleType.POSITIVE_CONTROL){
				return true;
			}
			return false;
		}
	};

	
	private static void fillReferenceSampleCombo() {
		// Copies the experiment's sample set into a list, keeps the samples that are not positive
		// controls, and sorts them for display.
		List<Sample> choices = Lists.newArrayList(Collections2.filter(Lists.newArrayList(getAllSamples()), removeReferenceSamplePredicate));
		Collections.sort(choices, new SampleComparator());
		referenceSampleCombo.fillSampleCombo(choices);
	}
	
	static Predicate<Sample> removeReferenceSamplePredicate = new Predicate<Sample>() {
		
		
		public boolean apply(Sample sample) {
			if(sample.sampleType.get() != SampleType.POSITIVE_CONTROL){
				return true;
			}
			return false;
		}
	};
	
	private static Set<Sample> getAllSamples(){
		return getSelectedExperiment().samples.get();
	}

	/**
	 * Returns the two boundary fields, lower first. They are created in the constructor, so they
	 * are non-null but unbound until setSelectedExperiment.
	 */
	public Iterable<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> collection = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();
		collection.add(lowerBoundaryNormalCopyText);
		collection.add(upperBoundaryNormalCopyText);
		return collection;
	}
	
	/**
	 * Points each text field at the matching qcSettings beed, so edits in the fields go to that
	 * experiment.
	 */
	private void initializeBeeds(){
		EditableDoubleBeed lowerBoundaryNormalCopy = getSelectedExperiment().qcSettings.lowerBoundaryNormalCopy;
		lowerBoundaryNormalCopyText.setBeed(lowerBoundaryNormalCopy);
		
		EditableDoubleBeed upperBoundaryNormalCopy = getSelectedExperiment().qcSettings.upperBoundaryNormalCopy;
		upperBoundaryNormalCopyText.setBeed(upperBoundaryNormalCopy);
	}
}
