package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Colors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds the amplification efficiency chart.
 */
public final class AmplificationEfficiencyChartBuilder {
    /**
     * The object containing the data for the chart.
     */
    private AmplificationEfficiencyChartDataSet $dataSet;

    // Constants
    /**
     * Title for the standard curve chart.
     */
    private static final String CHART_TITLE = "Standard curve";

    /**
     * Title for the x axis of the standard curve chart.
     */
    private static final String X_AXIS_TITLE = "Quantity";

    /**
     * Title for the y axis of the standard curve chart.
     */
    private static final String Y_AXIS_TITLE = "Cq";

    /**
     * Constructor, setting the object's data fields.
     * @param dataSet
     *            The object containing the data for the chart
     */
    public AmplificationEfficiencyChartBuilder(AmplificationEfficiencyChartDataSet dataSet) {
        $dataSet = dataSet;
    }

    /**
     * Builds the chart's data set.
     * @return The data set for the chart
     */
    private XYDataset buildDataset() {
        // autoSort is off, so items keep insertion order and item i stays the well at labels index
        // i, which the tooltip relies on.
        XYSeries cqData = new XYSeries("cqDataset", false);
        XYSeries aeCurveData = new XYSeries("curveDataset", false);
        Collection labels = new ArrayList();

        String[] wellNamesArray = $dataSet.getWellNamesArray();
        Double[] quantityValuesArray = $dataSet.getQuantityValuesArray();
        Double[] cqValuesArray = $dataSet.getCqValuesArray();
        Double[] curveYValuesArray = $dataSet.getCurveYValuesArray();
        
        // if the datalists have a valid length, add the (quantity,cq)-values
        // and the labels to the correct data lists
        if (!((cqValuesArray.length==0) || (cqValuesArray.length==0) || (curveYValuesArray.length==0))
            && (quantityValuesArray.length == cqValuesArray.length)
            && (quantityValuesArray.length == curveYValuesArray.length)) {
            // fill the Cq series and the curve series with their values, and create a list with all well names
            for (int i = 0; i < cqValuesArray.length; i++) {
                // Both series and the label list use the same index i, so an item index in either
                // series maps back to one well name.
                cqData.add(quantityValuesArray[i], cqValuesArray[i]);
                aeCurveData.add(quantityValuesArray[i], curveYValuesArray[i]);
                labels.add(wellNamesArray[i]);
            }
        }

        // One label list serves the whole collection; labels are looked up by item index only, not
        // per series.
        LabeledXYSeriesCollection chartDataSet = new LabeledXYSeriesCollection();
        chartDataSet.addSeries(cqData);
        chartDataSet.addSeries(aeCurveData);
        chartDataSet.addLabels(labels);

        return chartDataSet;
    }

    /**
     * Creates and configures the standard curve chart (type AmplificationEfficiencyChartComposite).
     * @return The configured chart.
     */
    public JFreeChart buildChart() {
        // get the dataset of chart
        XYDataset dataSet = buildDataset();

        // X axis is logarithmic, and simple Y axis
        LogarithmicAxis xAxis = new LogarithmicAxis(X_AXIS_TITLE);
        // With strict values off, the log axis does not throw when a quantity is zero or negative.
        xAxis.setStrictValuesFlag(false);
        NumberAxis yAxis = new NumberAxis(Y_AXIS_TITLE);

        // renderer is used to draw the different shapes, colors, connector lines, etc...
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        // set colors: first series (Cq (x,y) points) and second series (standard curve) get the same color
        renderer.setSeriesPaint(0, Colors.FIRST_COLOR);
        // Points and fitted line share one colour so they read as one standard curve; the legend
        // is removed below.
        renderer.setSeriesPaint(1, Colors.FIRST_COLOR);
        // set shapes: first series (Cq (x,y) points) will not have a connecting line, but only shapes,
        //             second series (standard curve) is just a line, without shapes
        renderer.setSeriesLinesVisible(0, false);
        // Series 0 shows markers without connecting lines; series 1 shows only the fitted line.
        renderer.setSeriesShapesVisible(1, false);
        // add the tooltip (visible when hoovering over a chart element)
        renderer.setBaseToolTipGenerator(new LabeledXYToolTipGenerator());

        // the plot is the chart that will be drawn
        XYPlot plot = new XYPlot(dataSet, xAxis, yAxis, renderer);

        // create & configure the chart
        JFreeChart chart = new JFreeChart(plot);
        chart.setTitle(CHART_TITLE);
        chart.setBackgroundPaint(Color.WHITE);
        chart.removeLegend();
        return chart;
    }

    /**
     * <p>Special XYSeriesCollection which also contains the labels for the different series</p>
     */
    private class LabeledXYSeriesCollection extends XYSeriesCollection {
        private static final long serialVersionUID = -5802430820367955104L;
        /**
         * List with all different labels
         * used for the tooltip
         */
        private List<String> $labels = new ArrayList<String>();

        /**
         * Add a list of labels to $labels
         * @param labels
         *            The labels of all the series in the collection
         */
        public void addLabels(Collection<String> labels) {
            $labels.addAll(labels);
        }

        /**
         * Getter for $labels
         * @param series
         *            The series to retrieve the label for
         * @param item
         *            The item to retrieve the label for
         */
        public String getLabel(int series, int item) {
            // The series argument is ignored because both series hold the same wells in the same
            // order. Item must be below the label count.
            return $labels.get(item);
        }
    }

    /**
     * Generates the tooltip to be used in this chart
     */
    private class LabeledXYToolTipGenerator implements XYToolTipGenerator {
        /**
         * @see org.jfree.chart.labels.XYToolTipGenerator#generateToolTip(org.jfree.data.xy.XYDataset,
         *      int, int).
         */
        public String generateToolTip(XYDataset dataset, int series, int item) {
            // Only the Cq points get a tooltip; returning null shows nothing over the fitted line.
            if (series == 0) {
                // This cast holds because buildChart always gives the plot a
                // LabeledXYSeriesCollection.
                LabeledXYSeriesCollection dataSeries = (LabeledXYSeriesCollection) dataset;
                StringBuilder sb = new StringBuilder();
                sb.append("Well: ");
                sb.append(dataSeries.getLabel(series, item));
                sb.append("\n");
                sb.append("Quantity: ");
                sb.append(dataset.getX(series, item));
                sb.append("\n");
                sb.append("Cq: ");
                sb.append(dataset.getY(series, item));
                return sb.toString();
            } else {
                return null;
            }
        }
    }
}
