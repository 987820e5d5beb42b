/*
 * Builds a wizard panel where the user marks samples of the selected experiment as standards, sees
 * those standards in a table, and reads the curve's dynamic range and point count. Picking a
 * sample in the combo retypes it as a standard. The panel then rebuilds one table data element per
 * standard, passes them to the shared provider, refreshes the table, refills the combo with the
 * remaining non-standard samples and recomputes the labels. The experiment, table and combo are
 * static, so every instance and the static listener class share them. The constructor only builds
 * empty controls, and setSelectedExperiment fills them.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AssayValidationEfficienciesStandardCurvesTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AssayValidationEfficienciesStandardCurvesTableDataElement;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.AssayValidationStandardCurvesTableProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.components.SampleCombo;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.eclipse.ui.DialogUtils;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Doubles;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class AssayValidationStandardCurveSetupComposite extends Composite {

	private static final String STANDARD_SAMPLES_GROUP_TITLE = "Standard samples";
	private static final String ADD_STANDARD_SAMPLE_LABEL_TEXT = "Add standard sample";
	private static final String STANDARD_CURVE_PROPERTIES_GROUP_TEXT = "Standard curve properties";
	private static final String DYNAMIC_RANGE_TEXT = "Dynamic range: ";
	private static final String NUMBER_OF_POINTS_TEXT = "Number of points: ";
	private static final String ERROR_WHILE_ADDING_STANDARD_SAMPLE_TEXT = "Error while adding standard sample";
	private static final int DYNAMIC_RANGE_MIN_FRACTION_DIGITS = 1;
	private static final int DYNAMIC_RANGE_MAX_FRACTION_DIGITS = 2;
	/**
	 * Static, so a newly constructed composite replaces the experiment, table and combo seen by
	 * every earlier instance and by StandardSamplesPropertyChangeListener.
	 */
	private static Experiment selectedExperiment;
	private static AssayValidationEfficienciesStandardCurvesTable standardCurvesTable;
	private static SampleCombo standardSampleCombo;
	private Label dynamicRangeLabel;
	private Label numberOfPointsLabel;
	/**
	 * Keys are held weakly, so an element that nothing else references drops out, and dispose only
	 * detaches listeners from elements still alive.
	 */
	private WeakHashMap<AssayValidationEfficienciesStandardCurvesTableDataElement, PropertyChangeListener> listeners = new WeakHashMap<AssayValidationEfficienciesStandardCurvesTableDataElement, PropertyChangeListener>();

	/**
	 * If the retype fails, an error dialog is shown but every refresh step still runs. The table
	 * data is rebuilt before refreshTable so the refresh reads the new elements, and the combo is
	 * refilled so the new standard leaves it.
	 */
	SampleCombo.SampleComboChangeListener sampleComboChangeListener = new SampleCombo.SampleComboChangeListener() {

		@Override
		public void selectionChanged(Sample newSample) {
			try {
				SampleUtil.changeSampleType(SampleType.STANDARD, newSample);
			} catch (IllegalEditException e) {
				DialogUtils.openError("Error", ERROR_WHILE_ADDING_STANDARD_SAMPLE_TEXT);
			}
			fillStandardCurvesTable();
			standardCurvesTable.refreshTable();
			fillStandardSampleCombo();
			fillStandardCurveProperties();
		}

	};

	/**
	 * Doubles.compare orders like Double.compare, placing NaN above every number and -0.0 below
	 * 0.0. Null quantities are filtered out before this ordering is used.
	 */
	Ordering<Double> sampleQuantityOrdering = new Ordering<Double>() {

		@Override
		public int compare(Double sample1Quantity, Double sample2Quantity) {
			return Doubles.compare(sample1Quantity, sample2Quantity);
		}
	};

	/**
	 * Static because the static fillStandardSampleCombo uses it. A sample with no type passes,
	 * since only an exact STANDARD match is rejected.
	 */
	static Predicate<Sample> removeStandardSamplesPredicate = new Predicate<Sample>() {

		@Override
		public boolean apply(Sample samples) {
			if (samples.sampleType.get() != SampleType.STANDARD) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * The exact complement of removeStandardSamplesPredicate, keeping only STANDARD samples.
	 */
	Predicate<Sample> standardSamplePredicate = new Predicate<Sample>() {

		@Override
		public boolean apply(Sample samples) {
			if (samples.sampleType.get() == SampleType.STANDARD) {
				return true;
			}
			return false;
		}
	};

	public AssayValidationStandardCurveSetupComposite(Composite parent, int style, Experiment selectedExperiment) {
		super(parent, style);
		// Set before the controls are built, although nothing reads it until a fill method runs.
		AssayValidationStandardCurveSetupComposite.selectedExperiment = selectedExperiment;
		createControls();
		addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent event) {
				removeStandardSamplePropertyListeners();
			}
		});

	}

	private void createControls() {
		Composite selectionComposite = new Composite(this, SWT.NONE);
		selectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		selectionComposite.setLayout(new GridLayout(1, false));

		createSampleCombo(selectionComposite);
		createStandardSamplesSection(selectionComposite);
		createStandardCurvePropertiesSection(selectionComposite);
	}

	private void createSampleCombo(Composite composite) {
		Composite comboComposite = new Composite(composite, SWT.NONE);
		comboComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		comboComposite.setLayout(new GridLayout(2, false));
		Label addStandardSampleLabel = new Label(comboComposite, SWT.NONE);
		addStandardSampleLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		addStandardSampleLabel.setText(ADD_STANDARD_SAMPLE_LABEL_TEXT);
		// Stored in the static field, which is how the static fill and listener code reach this
		// combo.
		standardSampleCombo = new SampleCombo(comboComposite, SWT.NONE, sampleComboChangeListener);
		GridData sampleComboData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		standardSampleCombo.setLayoutData(sampleComboData);
	}

	private void createStandardSamplesSection(Composite composite) {
		Group standardSamplesGroup = new Group(composite, SWT.NONE);
		standardSamplesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		standardSamplesGroup.setLayout(new GridLayout(1, false));
		standardSamplesGroup.setText(STANDARD_SAMPLES_GROUP_TITLE);
		createStandardCurveTable(standardSamplesGroup);
	}

	private void createStandardCurveTable(Group standardSamplesGroup) {
		standardCurvesTable = new AssayValidationEfficienciesStandardCurvesTable(standardSamplesGroup, SWT.NONE);
		GridData dataTableData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		dataTableData.horizontalSpan = 1;
		standardCurvesTable.setLayoutData(dataTableData);
	}

	private void createStandardCurvePropertiesSection(Composite composite) {
		Group standardCurvePropertiesGroup = new Group(composite, SWT.NONE);
		standardCurvePropertiesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		standardCurvePropertiesGroup.setLayout(new GridLayout(1, false));
		standardCurvePropertiesGroup.setText(STANDARD_CURVE_PROPERTIES_GROUP_TEXT);
		dynamicRangeLabel = new Label(standardCurvePropertiesGroup, SWT.NONE);
		dynamicRangeLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		// A Label's size is computed from its current text, so 70 spaces reserve width for the
		// range and count text written later.
		String placeholder = " ";
		dynamicRangeLabel.setText(Strings.repeat(placeholder, 70));
		numberOfPointsLabel = new Label(standardCurvePropertiesGroup, SWT.NONE);
		numberOfPointsLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		numberOfPointsLabel.setText(Strings.repeat(placeholder, 70));
	}

	/**
	 * getActiveWorkbenchWindow returns null when there is no active window or when called off the
	 * UI thread, and the chained call then throws.
	 */
	protected IWorkbenchPage getActiveWorkBenchPage() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	private static Experiment getSelectedExperiment() {
		return selectedExperiment;
	}

	/**
	 * The combo and table are filled before the labels, and refreshTable runs only after the
	 * provider has received the new elements.
	 */
	public void setSelectedExperiment(Experiment experiment) {
		selectedExperiment = experiment;
		fillStandardSampleCombo();
		fillStandardCurvesTable();
		standardCurvesTable.refreshTable();
		fillStandardCurveProperties();
	}
	
	/**
	 * With no quantities, the labels keep their previous text or the blank placeholder. The count
	 * is of non-null quantities, not of samples: standards with quantities 10, 1000 and 100 give
	 * min 10, max 1000, a "2.0 logs" range and 3 points.
	 */
	private void fillStandardCurveProperties(){
		List<Double> standardSampleQuantities = getStandardSampleQuantities(getStandardSamples()); 
		if (!standardSampleQuantities.isEmpty()){
			Double maxQuantity = sampleQuantityOrdering.max(standardSampleQuantities);
			Double minQuantity = sampleQuantityOrdering.min(standardSampleQuantities);
			createTextForDynamicRangeLabel(minQuantity, maxQuantity);
			createTextForNumberOfPointsLabel(standardSampleQuantities.size());
		}
	}

	/**
	 * Quantities are printed with Double.toString, unformatted. For 10 and 1000 the text is
	 * "Dynamic range: 10.0  -  1000.0   ( 2.0 logs ) ", and large or tiny values appear in E
	 * notation, such as 1.0E7.
	 */
	private void createTextForDynamicRangeLabel(Double minQuantity, Double maxQuantity) {
		String dynamicRange = getDynamicRangeAsString(minQuantity, maxQuantity);

		StringBuilder dynamicRangeText = new StringBuilder();
		dynamicRangeText.append(DYNAMIC_RANGE_TEXT + minQuantity + " ");
		dynamicRangeText.append(" - ");
		dynamicRangeText.append(" " + maxQuantity + " ");
		dynamicRangeText.append("  ( ");
		dynamicRangeText.append(dynamicRange);
		dynamicRangeText.append(" logs ) ");
		dynamicRangeLabel.setText(dynamicRangeText.toString());
	}

	private void createTextForNumberOfPointsLabel(int listSize) {
		numberOfPointsLabel.setText(NUMBER_OF_POINTS_TEXT + listSize);
	}
	
	private String getDynamicRangeAsString(Double minQuantity, Double maxQuantity) {
		// The ratio of extremes in base-10 logs: 1000 over 10 gives 100, which is 2.0. A zero
		// minimum with a positive maximum makes the ratio infinite.
		double dynamicRange = Math.log10(maxQuantity / minQuantity);
		// Formats with at most two decimals, truncated rather than rounded, and always at least
		// one, so 2.999 shows as "2.99" and 3 as "3.0". When every quantity is equal, the
		// ratio is 1 and the range 0 logs.
		DecimalFormat df = new DecimalFormat("###.#");
		df.setMinimumFractionDigits(DYNAMIC_RANGE_MIN_FRACTION_DIGITS);
		df.setMaximumFractionDigits(DYNAMIC_RANGE_MAX_FRACTION_DIGITS);
		df.setRoundingMode(RoundingMode.DOWN);
		return df.format(dynamicRange);
	}
	
	/**
	 * Samples with no quantity are skipped, so they count neither toward the range nor toward the
	 * number of points.
	 */
	private List<Double> getStandardSampleQuantities(List<Sample> standardSamples){
		List<Double> quantities = Lists.newArrayList();
		for (Sample sample : standardSamples){
			if (sample.quantity.get()!= null){
				quantities.add(sample.quantity.get());
			}
		}
		return quantities;
	}

	/**
	 * Static so the static listener class can call it. The sample set is copied, filtered as a
	 * live view, and copied again into an ArrayList, because Collections.sort needs a mutable
	 * list.
	 */
	private static void fillStandardSampleCombo() {
		ArrayList<Sample> samples = Lists.newArrayList(Collections2.filter(Lists.newArrayList(getAllSamples()), removeStandardSamplesPredicate));
		Collections.sort(samples, new SampleComparator());
		standardSampleCombo.fillSampleCombo(samples);
	}

	/**
	 * Reads the static experiment directly, so it throws if no experiment has been set.
	 */
	private static Set<Sample> getAllSamples() {
		return getSelectedExperiment().samples.get();
	}

	/**
	 * Each call makes new data elements and registers a new listener on each one. The provider
	 * receives the whole list, and the table shows nothing new until refreshTable is called.
	 */
	protected void fillStandardCurvesTable() {
		List<AssayValidationEfficienciesStandardCurvesTableDataElement> assayValidationDtaElements = Lists.newArrayList();
		List<Sample> standardSamples = getStandardSamples();
		// getStandardSamples returns a fresh ArrayList, so sorting here leaves the experiment's
		// set untouched.
		Collections.sort(standardSamples, new SampleComparator());
		for (Sample sample : standardSamples) {
			AssayValidationEfficienciesStandardCurvesTableDataElement assayValidationDataElement = new AssayValidationEfficienciesStandardCurvesTableDataElement();
			assayValidationDataElement.setSample(sample);
			assayValidationDtaElements.add(assayValidationDataElement);
			addStandardSamplePropertyListener(assayValidationDataElement);
		}
		addDataElementsToAssayValidationStandardCurveTableDataProvider(assayValidationDtaElements);
	}
	
	private List<Sample> getStandardSamples(){
		return Lists.newArrayList(Collections2.filter(getSelectedExperiment().samples.get(), standardSamplePredicate));
	}

	/**
	 * Registered only for the "SelectedStandardCurvesTable" property, and recorded in the map so
	 * the dispose listener can detach it.
	 */
	private void addStandardSamplePropertyListener(AssayValidationEfficienciesStandardCurvesTableDataElement assaElement) {
		PropertyChangeListener changeListener = new StandardSamplesPropertyChangeListener();
		listeners.put(assaElement, changeListener);
		assaElement.addPropertyChangeListener("SelectedStandardCurvesTable", changeListener);
	}

	private void removeStandardSamplePropertyListeners() {
		// Covers only the keys the WeakHashMap still holds, that is, elements not yet reclaimed.
		for (Map.Entry<AssayValidationEfficienciesStandardCurvesTableDataElement, PropertyChangeListener> entry : listeners.entrySet()) {
			entry.getKey().removePropertyChangeListener(entry.getValue());
		}
	}

	private void addDataElementsToAssayValidationStandardCurveTableDataProvider(List<AssayValidationEfficienciesStandardCurvesTableDataElement> assayValidationDataElements) {
		AssayValidationStandardCurvesTableProvider.getInstance().setAssayValidationDataElements(assayValidationDataElements);
	}

	/**
	 * Static, so it has no enclosing instance and reaches the table and combo through the static
	 * fields. It removes the firing element from the provider's list, refreshes the table and
	 * refills the combo, but it does not recompute the range and point labels.
	 */
	private static class StandardSamplesPropertyChangeListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// The event source is cast to a data element, so an event fired by any other source
			// type throws ClassCastException.
			removeDataElementFromAssayValidationProvider((AssayValidationEfficienciesStandardCurvesTableDataElement) event.getSource());
			standardCurvesTable.refreshTable();
			fillStandardSampleCombo();
		}

		private void removeDataElementFromAssayValidationProvider(AssayValidationEfficienciesStandardCurvesTableDataElement assayValidationElement) {
			// Removes the element from the list object that the provider returns, so the change
			// lands in whatever list the provider holds.
			AssayValidationStandardCurvesTableProvider.getInstance().getAssayValidationDataElements().remove(assayValidationElement);
		}
		
		
	}

}
