/*
 * Shows a copy-number bar chart for one selected sample of an experiment, or a message panel when
 * no chart can be shown. A StackLayout switches between the message panel and a chart panel, which
 * holds the chart above an axis-type control, a target-sample ordering control and a sample combo.
 * populate relies on the widgets made by createControls, then adds the listeners, sets the control
 * defaults and shows the first chart. Any change in a control rebuilds the chart through
 * CopyNumberChartBuilder. An experiment change also picks the panel again. The listeners added in
 * populate are removed again in widgetDisposed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.HistogramAxisTypeControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.NumericAxisType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NoResultsComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.composites.CopyNumberSamplesCombo;
import be.altara.biogazelle.qbaseplus.eclipse.ui.copynumber.tree.CopyNumberNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.samples.charts.SampleCnrqTSCOrder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.samples.charts.SampleCnrqTSCOrderControl;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.jfree.chart.JFreeChart;

public class CopyNumberBarChartChartComposite extends
		ExperimentComposite {

	/**
	 * Shown in two cases: when the scaling type is not POSITIVE_CONTROL, and when it is but no
	 * positive control sample has a usable quantity.
	 */
	private static final String INFORMATION_NO_RESCALE_TO_POSITIVE_CONTROL =
			"No results are available. Please make sure 'Scale to positive control' target scaling method is selected and at least one positive control sample with a positive control quantity exists in the experiment.";

	/**
	 * The work is queued on the default Display with asyncExec. The disposed check is needed
	 * because the composite can be disposed before the queued run executes, and showChart would
	 * then touch disposed widgets.
	 */
	private final Listener<Event> experimentListener = new Listener<Event>() {
		public void beedChanged(Event event) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!CopyNumberBarChartChartComposite.this.isDisposed()) {
						showChart();
					}
				}
			});
		}
	};

	private ChartCompositeWithContextMenu chartComposite;
	private CopyNumberChartBuilder chartBuilder;

	private HistogramAxisTypeControl axisTypeControl;
	/**
	 * Only the axis-type change alters the builder itself; the ordering and sample listeners just
	 * rebuild the chart with the current control values.
	 */
	private SelectionListener axisTypeControlListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent event) {
			handleAxisTypeChanged();
		}
	};

	private SampleCnrqTSCOrderControl tscOrderControl;
	private SelectionListener tscOrderControlListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent event) {
			handleTSCOrderChanged();
		}
	};

	private CopyNumberSamplesCombo samplesCombo;
	private final PropertyListener samplesComboListener = new PropertyListener() {
		public void propertyChanged(PropertyEvent event) {
			handleSampleChanged();
		}
	};

	// sub composites
	private StackLayout stackLayout;
	private NoResultsComposite noChartComposite;
	private Composite graphComposite;

	/**
	 * Used only for the chart header, as a node path, when the experiment has no node in the
	 * project explorer.
	 */
	private EditorInput<? extends DataModel> editorInput;

	public CopyNumberBarChartChartComposite(Composite parent,
			Experiment experiment, EditorInput<? extends DataModel> editorInput) {
		super(parent, experiment);
		// Must be stored before populate, because populate may read the editor input's node path
		// for the header.
		setEditorInput(editorInput);
		populate();
	}

	@Override
	protected void createControls() {
		// Both panels are children of this composite; the StackLayout shows only its topControl.
		stackLayout = new StackLayout();
		setLayout(stackLayout);

		createNoChartComposite(this);
		createChartComposite(this);

		// Starts on the message panel; updateStackLayoutControl later picks the panel that matches
		// the experiment's state.
		stackLayout.topControl = noChartComposite;
	}

	private void createNoChartComposite(Composite parent) {
		noChartComposite = new NoResultsComposite(parent);
	}

	private void createChartComposite(Composite parent) {
		// Chart composite
		graphComposite = new Composite(parent, SWT.NONE);
		graphComposite.setLayout(new GridLayout(1, false));

		// The chart fills the first row of the one-column grid; the control row is added below it.
		createCopyNumberCnrqHistogramChartComposite(graphComposite);
		// Controls
		Composite cmpControls = new Composite(graphComposite, SWT.NONE);
		// Three columns, one for each control created next.
		cmpControls.setLayout(new GridLayout(3, false));

		createHistogramAxisTypeControl(cmpControls);
		createSampleCnrqTSCOrderControl(cmpControls);
		createSampleSelectionControl(cmpControls);
	}

	private void createCopyNumberCnrqHistogramChartComposite(
			Composite parent) {
		// With a null experiment, sample and comparator, buildDataset returns an empty dataset, so
		// this creates an empty placeholder chart until createChart replaces it.
		chartBuilder = new CopyNumberChartBuilder();
		chartComposite =
			new ChartCompositeWithContextMenuPreferences(parent, chartBuilder
					.buildChart(null, null, null));

		chartComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	private void createHistogramAxisTypeControl(Composite parent) {
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.BEGINNING;
		gridData.verticalSpan = 2;
		axisTypeControl = new HistogramAxisTypeControl(parent);
		axisTypeControl.setLayoutData(gridData);
	}

	private void createSampleCnrqTSCOrderControl(Composite parent) {
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.BEGINNING;
		gridData.verticalSpan = 3;
		tscOrderControl = new SampleCnrqTSCOrderControl(parent);
		tscOrderControl.setLayoutData(gridData);
	}

	private void createSampleSelectionControl(Composite parent) {
		final GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.BEGINNING;
		gridData.verticalSpan = 3;
		// Keeps the combo at least 120 pixels wide and lets it take any spare horizontal space.
		gridData.minimumWidth = 120;
		gridData.grabExcessHorizontalSpace = true;

		Group showSampleGroup = new Group(parent, SWT.NONE);
		final GridLayout layout = new GridLayout();
		showSampleGroup.setLayout(layout);
		showSampleGroup.setText("Show sample");
		samplesCombo = new CopyNumberSamplesCombo(showSampleGroup, true, getExperiment());
		samplesCombo.setLayoutData(gridData);
		final GridLayout layout2 = new GridLayout();
		// Removes the vertical margin inside the combo.
		layout2.marginHeight = 0;
		samplesCombo.setLayout(layout2);
	}

	/**
	 * Detaches every listener that addListeners registered, so the experiment and the controls no
	 * longer call back into this composite.
	 */
	public void widgetDisposed(DisposeEvent event) {
		removeListeners();
	}

	/**
	 * Listeners are added first, then the controls get their defaults and the sample selection is
	 * cleared. The header uses the CopyNumberNode found under the experiment's project explorer
	 * node when there is one, else the editor input's node path.
	 */
	private void populate() {
		addListeners();
		axisTypeControl.setDefaultValue();
		tscOrderControl.setDefaultValue();
		samplesCombo.setSampleSelection(null);
		if (ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()) != null)  {
			ChartUtil.configureChartHeader(
					getChartComposite(), NodeUtils.findNode(
							ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()), CopyNumberNode.class));
		} else {
			ChartUtil.configureChartHeader(
					getChartComposite(), getEditorInput().getNodePath());
		}
		showChart();
	}

	/**
	 * The chart is rebuilt before the panel is chosen. layout() must run last, so the StackLayout
	 * actually displays the new topControl.
	 */
	private void showChart() {
		initChart();
		updateStackLayoutControl();
		layout();
	}

	/**
	 * Checks run in a fixed order. Missing reference targets win over everything else. Otherwise
	 * the chart is shown only with POSITIVE_CONTROL scaling and at least one positive control
	 * sample that has a quantity. Every other scaling type gets the positive-control message.
	 */
	private void updateStackLayoutControl() {
		if (ExperimentUtils.hasMissingReferenceTargets(getExperiment())) {
			noChartComposite.setText("Unable to calculate quantity values. No reference targets available.");
			stackLayout.topControl = noChartComposite;
		} else {
			if (getExperiment().cnrqScalingType.get() == CNRQScalingType.POSITIVE_CONTROL) {
				if (missingPositiveControlWithQuantity()) {
					noChartComposite.setText(INFORMATION_NO_RESCALE_TO_POSITIVE_CONTROL);
					stackLayout.topControl = noChartComposite;
				} else {
					stackLayout.topControl = graphComposite;
				}
			} else {
				noChartComposite.setText(INFORMATION_NO_RESCALE_TO_POSITIVE_CONTROL);
				stackLayout.topControl = noChartComposite;
			}
		}
	}

	/**
	 * Example: controls with quantities null and NaN give true, and so does no control at all. A
	 * single control with quantity 2.0 gives false at once.
	 */
	private boolean missingPositiveControlWithQuantity() {
		// true if no positive control sample exists
		// or if all positive control samples have no quantity or NaN as quantity
		Iterable<Sample> controls = ModelUtil.getPositiveControlSamples(getExperiment().samples
				.get());
		for (Sample sample : controls) {
			if (sample.quantityPositiveControl.get() != null
					&& !sample.quantityPositiveControl.get().isNaN()) {
				return false;
			}
		}
		return true;
	}

	private void addListeners() {
		getExperiment().addListener(experimentListener);
		axisTypeControl.addSelectionListener(axisTypeControlListener);
		tscOrderControl.addSelectionListener(tscOrderControlListener);
		samplesCombo.addPropertyListener(samplesComboListener);
	}

	private void removeListeners() {
		getExperiment().removeListener(experimentListener);
		axisTypeControl.removeSelectionListener(axisTypeControlListener);
		tscOrderControl.removeSelectionListener(tscOrderControlListener);
		samplesCombo.removePropertyListener(samplesComboListener);
	}

	public ChartCompositeWithContextMenu getChartComposite() {
		return chartComposite;
	}

	private CopyNumberChartBuilder getChartBuilder() {
		return chartBuilder;
	}

	/**
	 * The builder's Y axis type is changed before the rebuild, so the new chart is built with it.
	 */
	private void handleAxisTypeChanged() {
		NumericAxisType axisType =
			axisTypeControl.getValue();
		getChartBuilder().changeYAxisType(axisType);
		resetChart();
	}

	private void handleTSCOrderChanged() {
		resetChart();
	}

	private void handleSampleChanged() {
		resetChart();
	}

	/**
	 * Builds a new chart from the current sample selection and the comparator of the chosen
	 * ordering, then replaces the chart shown in chartComposite.
	 */
	private void createChart() {
		final JFreeChart chart =
			getChartBuilder().buildChart(
					getExperiment(),
					samplesCombo.getSampleSelection(),
					tscOrderControl.getValue().getComparator());
		getChartComposite().setChart(chart);
	}

	private void initChart() {
		createChart();
	}

	private void resetChart() {
		createChart();
	}

	public void copyContentsToClipboard() {
		chartComposite.handleCopyToClipboard();
	}

	public void printContents() {
		chartComposite.handlePrint();
	}

	/**
	 * Copy and print are only offered while the chart panel is on top, not the message panel.
	 */
	public boolean canCopy() {
		if (stackLayout.topControl == graphComposite) {
			return true;
		}
		return false;
	}

	public boolean canPrint() {
		if (stackLayout.topControl == graphComposite) {
			return true;
		}
		return false;
	}

	// Setters and getters

	private void setEditorInput(final EditorInput<? extends DataModel> input) {
		editorInput = input;
	}

	private EditorInput<? extends DataModel> getEditorInput() {
		return editorInput;
	}
}
