/*
 * SWT view that shows the target-detected chart for one experiment, with an ordering selector
 * beneath it. After the base constructor runs, populate hooks up the listeners, draws the first
 * chart and selects the alphabetic order. Three events lead to a redraw: a finished calculation on
 * the experiment, a change to one of the show-sample preferences, and a new order choice. The
 * first two are queued onto the UI thread with Display.asyncExec. Every redraw pushes the current
 * data into the shared TargetPercentageDetectedDataSet and replaces the chart with a fresh one
 * from the builder, and disposal detaches all three listeners.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartCompositeWithContextMenuPreferences;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleQualityControlNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * SWT {@link Composite} for the target percentage detected chart. Upon choice
 * of experiment, the chart is populated with data.
 * </p>
 */
public class TargetPercentageDetectedChartComposite extends ExperimentComposite {

	private Composite graphComposite;
	private ChartCompositeWithContextMenu chartComposite;
	private TargetPercentageDetectedDataSet chartDataSet;
	private TargetPercentageDetectedChartBuilder chartBuilder;
	private TargetPercentageDetectedOrderControl targetPercentageOrderControl;

	private SelectionListener orderControlListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
			handleOrderChanged();
		}
	};

	/**
	 * Queues the redraw on the default display's UI thread instead of drawing inside the listener
	 * call.
	 */
	private Listener<Event> experimentListener = new Listener<Event>() {
		public void beedChanged(Event event) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					showChart();
				}
			});
		}
	};

	private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			final String property = event.getProperty();
			// Only the listed show-sample preferences trigger a redraw; any other property change
			// is ignored.
			if (PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN.equals(property)
					|| PreferenceConstants.P_SHOW_SAMPLE_STANDARD
							.equals(property)
					|| PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE
							.equals(property)
					|| PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION
							.equals(property)
					|| PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION
							.equals(property)
					|| PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL
							.equals(property)) {

				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						showChart();
					}
				});
			}
		}

	};

	/**
	 * @param parent
	 *            The parent component.
	 * @param style
	 *            Style parameters.
	 * @param experiment
	 *            Experiment to use
	 */
	public TargetPercentageDetectedChartComposite(Composite parent, int style,
			Experiment experiment) {
		super(parent, style, experiment);
		populate();
	}

	@Override
	protected void createControls() {
		setLayout(new GridLayout(1, false));
		createPercentageChartComposite(this);

		Composite orderControlComposite = new Composite(this, SWT.NONE);
		orderControlComposite.setLayout(new GridLayout(3, false));

		createTargetPercentageDetectedOrderControl(orderControlComposite);
	}

	private void createPercentageChartComposite(Composite parent) {
		graphComposite = new Composite(parent, SWT.NONE);
		graphComposite.setLayout(new GridLayout(1, false));
		graphComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		// The first chart is built from a data set that has no samples yet; showChart fills it
		// later.
		chartDataSet = new TargetPercentageDetectedDataSet();
		chartBuilder = new TargetPercentageDetectedChartBuilder(chartDataSet);
		chartComposite = new ChartCompositeWithContextMenuPreferences(
				graphComposite, chartBuilder.buildChart());
		chartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
	}

	/**
	 * @param parent
	 *            The parent composite
	 */
	private void createTargetPercentageDetectedOrderControl(Composite parent) {
		GridData layoutData = new GridData();
		layoutData.verticalAlignment = SWT.BEGINNING;
		// Makes the order selector span three rows of its three-column parent and align to the
		// top.
		layoutData.verticalSpan = 3;
		targetPercentageOrderControl = new TargetPercentageDetectedOrderControl(
				parent);
		targetPercentageOrderControl.setLayoutData(layoutData);
	}

	private void handleOrderChanged() {
		// The selector holds TargetDetectedOrder values, so the cast yields the chosen enum.
		// setComparator rebuilds the items before the new chart reads them.
		final TargetDetectedOrder targetDetectedOrder = (TargetDetectedOrder) targetPercentageOrderControl
				.getValue();
		this.getChartDataSet().setComparator(
				targetDetectedOrder.getComparator());
		getChartComposite().setChart(getChartBuilder().buildChart());
	}

	private void populate() {
		// Listeners are registered before the first draw. targetPercentageOrderControl must
		// already have been created by createControls.
		addListeners();

		showChart();

		// The chart header is configured only when the experiment has a node in the project
		// explorer, and it uses that node's SampleQualityControlNode.
		if (ProjectExplorerUtils
				.getExperimentNodeFromExperiment(getExperiment()) != null) {
			ChartUtil.configureChartHeader(this.getChartComposite(), NodeUtils
					.findNode(ProjectExplorerUtils
							.getExperimentNodeFromExperiment(getExperiment()),
							SampleQualityControlNode.class));
		}
		targetPercentageOrderControl.setDefaultValue();
	}

	private void showChart() {
		// A queued redraw can run after the widget is gone, and returning here keeps it from
		// touching disposed controls.
		if (this.isDisposed()) {
			return;
		}

		// The target count is stored before the samples because the data set divides each sample's
		// counts by it when building items.
		this.getChartDataSet().setAllTargetsSize(
				getExperiment().allTargets.get().size());
		this.getChartDataSet().setSamples(getExperiment().samples.get());
		this.getChartComposite().setChart(getChartBuilder().buildChart());
	}

	private TargetPercentageDetectedChartBuilder getChartBuilder() {
		return chartBuilder;
	}

	private ChartCompositeWithContextMenu getChartComposite() {
		return this.chartComposite;
	}

	private TargetPercentageDetectedDataSet getChartDataSet() {
		return this.chartDataSet;
	}

	/**
	 * Add the listeners.
	 */
	private void addListeners() {
		// Each registration here has a matching removal in removeListeners.
		UIPlugin.getDefault().getPreferenceStore()
				.addPropertyChangeListener(propertyChangeListener);
		getExperiment().calculationFinishedCounter
				.addListener(experimentListener);
		targetPercentageOrderControl.addSelectionListener(orderControlListener);
	}

	/**
	 * Remove the listeners.
	 */
	private void removeListeners() {
		UIPlugin.getDefault().getPreferenceStore()
				.removePropertyChangeListener(propertyChangeListener);
		getExperiment().calculationFinishedCounter
				.removeListener(experimentListener);
		targetPercentageOrderControl
				.removeSelectionListener(orderControlListener);
	}

	/**
	 * Copies the chart to the clipboard.
	 */
	public void copyContentsToClipboard() {
		this.chartComposite.handleCopyToClipboard();
	}

	/**
	 * Opens the print dialog so the user can print the chart.
	 */
	public void printContents() {
		this.chartComposite.handlePrint();

	}

	/**
	 * Detaches the listeners so the preference store, the experiment and the selector no longer
	 * call into this disposed widget.
	 */
	protected void widgetDisposed(DisposeEvent e) {
		removeListeners();
	}
}
