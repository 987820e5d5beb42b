/*
 * Shows the average-Cq chart for an experiment together with an order selector and a grouping
 * control, all working on one shared dataset. Two builders read that dataset, and the grouping
 * control's average radio button chooses which of them draws the chart. A change of order sets the
 * dataset's comparator and a change of grouping sets its grouping. A finished calculation or a
 * change to a sample-type preference reloads the samples, and each of these changes rebuilds the
 * chart. populate attaches the listeners, and widgetDisposed detaches them.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.AverageHistogramBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartBuilder;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.ChartUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.charts.SamplePropertiesGroupingControlWithAverage;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceConstants;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleQualityControlNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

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

public class SampleTSCAverageOfAverageCqChartComposite extends ExperimentComposite {

	// Fields.
	private AverageOfAverageCqOrderControl averageOfAverageCqOrderControl;

	// Listeners.
	private SelectionListener orderControlListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			handleOrderChanged();
		}
	};

	private ChartCompositeWithContextMenu chartComposite;
	private SampleTSCAverageOfAverageCqChartDataSet chartDataSet;
	private SampleTSCAverageOfAverageCqChartBuilder generalChartBuilder;
	private AverageHistogramBuilder averageChartBuilder;
	/**
	 * Always one of the two builders above, and both wrap chartDataSet, so switching between them
	 * copies no data.
	 */
	private ChartBuilder chartBuilder;

	private Listener<Event> experimentListener = new Listener<Event>() {

		public void beedChanged(Event event) {
			// Each change of the experiment's calculation counter posts showChart to the display
			// thread, which reloads the samples and rebuilds the chart.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					showChart();
				}
			});
		}
	};

	private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {

		public void propertyChange(PropertyChangeEvent event) {
			final String property = event.getProperty();
			// Only the preferences that decide which sample types are shown cause a reload; other
			// preference changes are ignored.
			if (PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN.equals(property) || PreferenceConstants.P_SHOW_SAMPLE_STANDARD.equals(property)
					|| PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE.equals(property) ||
					PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property) ||
					PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION.equals(property) ||
					PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL.equals(property))
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						showChart();
					}
				});
		}
	};

	private SamplePropertiesGroupingControlWithAverage averageOfAverageCqGroupingControl;

	private final PropertyListener averageOfAverageCqGroupingControlListener = new PropertyListener() {

		public void propertyChanged(PropertyEvent event) {
			handleGroupingChanged();
		}
	};

	// Constructor.

	public SampleTSCAverageOfAverageCqChartComposite(Composite parent, int style, Experiment experiment) {
		super(parent, style, experiment);
		// populate needs the controls and the chart composite to exist already, because it
		// attaches listeners to them and sets their defaults.
		populate();
	}

	// Initialization.

	@Override
	protected void createControls() {
		// The layout has one column: the chart fills the top, and below it a three-column
		// composite holds the order and grouping controls.
		this.setLayout(new GridLayout(1, false));
		createSampleTSCAverageOfAverageCqChartComposite(this);
		Composite orderComposite = new Composite(this, SWT.NONE);
		orderComposite.setLayout(new GridLayout(3, false));
		createAverageOfAverageCqOrderControl(orderComposite);
		createAverageOfAverageCqGroupingControl(orderComposite);

	}

	private void createAverageOfAverageCqGroupingControl(Composite parent) {
		GridData layoutData = new GridData();
		layoutData.verticalAlignment = GridData.BEGINNING;
		layoutData.verticalSpan = 2;
		averageOfAverageCqGroupingControl = new SamplePropertiesGroupingControlWithAverage(parent, getExperiment());
		averageOfAverageCqGroupingControl.setLayoutData(layoutData);
	}

	private void createAverageOfAverageCqOrderControl(Composite parent) {
		GridData layoutData = new GridData();
		layoutData.verticalAlignment = GridData.BEGINNING;
		layoutData.verticalSpan = 3;
		this.averageOfAverageCqOrderControl = new AverageOfAverageCqOrderControl(parent);
		this.averageOfAverageCqOrderControl.setLayoutData(layoutData);
	}

	private void handleOrderChanged() {
		AverageOfAverageCqOrder order = this.averageOfAverageCqOrderControl.getValue();
		// The comparator is stored in the shared dataset, and the current builder is then asked
		// for a new chart, so the new order applies whichever chart type is selected.
		this.getChartDataSet().setComparator(order.getComparator());
		this.getChartComposite().setChart(this.getChartBuilder().buildChart());
	}

	private void createSampleTSCAverageOfAverageCqChartComposite(Composite parent) {
		chartDataSet = new SampleTSCAverageOfAverageCqChartDataSet();
		generalChartBuilder = new SampleTSCAverageOfAverageCqChartBuilder(chartDataSet);
		// Both builders wrap the same dataset, so later setSamples, setComparator and setGrouping
		// calls reach whichever one draws.
		averageChartBuilder = new SampleTSCAverageofAverageHistogramBuilder(chartDataSet);
		// The general bar chart is the first view, and it is built before populate loads any
		// samples.
		chartBuilder = getGeneralChartBuilder();
		chartComposite = new ChartCompositeWithContextMenu(parent, chartBuilder.buildChart());
		chartComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}

	private void populate() {
		addListeners();
		showChart();
		// The chart header is configured only when the experiment has a node in the project
		// explorer.
		if (ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()) != null)
			ChartUtil.configureChartHeader(this.getChartComposite(), NodeUtils.findNode(ProjectExplorerUtils.getExperimentNodeFromExperiment(getExperiment()), SampleQualityControlNode.class));
		// The defaults are applied after the listeners are attached and the first chart is shown.
		this.averageOfAverageCqOrderControl.setDefaultValue();
		this.averageOfAverageCqGroupingControl.setDefaultValue();
	}

	/**
	 * Shows the chart.
	 */
	private void showChart() {
		// Runs posted with asyncExec can arrive after the composite is disposed; they then do
		// nothing.
		if (this.isDisposed()) return;
		// The samples are fetched from the experiment on every call, so a preference change or a
		// finished calculation is reflected in the chart.
		this.getChartDataSet().setSamples(this.getExperiment().samples.get());
		this.getChartComposite().setChart(this.getChartBuilder().buildChart());
	}

	private ChartCompositeWithContextMenu getChartComposite() {
		return this.chartComposite;
	}

	private SampleTSCAverageOfAverageCqChartDataSet getChartDataSet() {
		return this.chartDataSet;
	}

	private SampleTSCAverageOfAverageCqChartBuilder getGeneralChartBuilder() {
		return this.generalChartBuilder;
	}

	private AverageHistogramBuilder getAverageChartBuilder() {
		return this.averageChartBuilder;
	}

	private ChartBuilder getChartBuilder() {
		return this.chartBuilder;
	}

	// Listeners.

	private void addListeners() {
		UIPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this.propertyChangeListener);
		getExperiment().calculationFinishedCounter.addListener(this.experimentListener);
		this.averageOfAverageCqOrderControl.addSelectionListener(this.orderControlListener);
		this.averageOfAverageCqGroupingControl.addPropertyListener(this.averageOfAverageCqGroupingControlListener);
	}

	private void removeListeners() {
		UIPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this.propertyChangeListener);
		getExperiment().calculationFinishedCounter.removeListener(this.experimentListener);
		this.averageOfAverageCqOrderControl.removeSelectionListener(this.orderControlListener);
		this.averageOfAverageCqGroupingControl.removePropertyListener(this.averageOfAverageCqGroupingControlListener);
	}

	/**
	 * Detaching here stops the preference store, the experiment counter and both controls from
	 * calling into this composite after disposal; runs already queued are caught by showChart's
	 * isDisposed check.
	 */
	protected void widgetDisposed(DisposeEvent event) {
		removeListeners();
	}

	/**
	 * Copies the chart to the clipboard as an image.
	 */
	public void copyContentsToClipboard(){
		this.chartComposite.handleCopyToClipboard();
	}

	/**
	 * Prints the chart.
	 */
	public void printContents(){
		this.chartComposite.handlePrint();
	}

	private void handleGroupingChanged() {
		final String groupingName1 = this.averageOfAverageCqGroupingControl.getValue1();
		final String groupingName2 = this.averageOfAverageCqGroupingControl.getValue2();
		// The builder is switched before the grouping is pushed to the dataset, so the rebuild
		// below uses the chosen one: the histogram builder when the average button is selected,
		// otherwise the bar-chart builder.
		if (this.averageOfAverageCqGroupingControl.getSelectionOfAverageRadioButton())
			this.chartBuilder = getAverageChartBuilder();
		else this.chartBuilder = getGeneralChartBuilder();
		// Both grouping names are passed to the dataset together with every value the experiment
		// has for each of them.
		this.getChartDataSet().setGrouping(groupingName1, groupingName2, this.getExperiment().getAllSamplePropertyValues(groupingName1, true), this.getExperiment().getAllSamplePropertyValues(groupingName2, true));
		this.getChartComposite().setChart(this.getChartBuilder().buildChart());
	}
}
