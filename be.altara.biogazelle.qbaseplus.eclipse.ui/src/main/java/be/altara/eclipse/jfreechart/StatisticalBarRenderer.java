package be.altara.eclipse.jfreechart;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.StatisticalCategoryDataset;
import org.jfree.ui.GradientPaintTransformer;
import org.jfree.ui.RectangleEdge;

/**
 * Draws each mean as a bar with an error bar around it. Unlike JFreeChart's renderer it draws no
 * bar for an undefined (NaN) mean and no error bar for an undefined error, instead of lines to
 * meaningless coordinates, and subclasses can draw an error below the mean that differs from the
 * one above ({@link #getErrors(CategoryDataset, int, int)}).
 */
public class StatisticalBarRenderer extends org.jfree.chart.renderer.category.StatisticalBarRenderer {

	private static final long serialVersionUID = 1L;

	/** Half the width of the caps at the ends of an error bar, at most. */
	private static final double CAP_HALF_WIDTH = 5.0;

	public StatisticalBarRenderer() {
		super();
	}

	/**
	 * @return the error below and the error above the mean of the item, or null when it has none;
	 *         here the standard deviation of a StatisticalCategoryDataset, both ways
	 */
	protected double[] getErrors(CategoryDataset dataset, int row, int column) {
		if (dataset instanceof StatisticalCategoryDataset) {
			Number stdDev = ((StatisticalCategoryDataset) dataset).getStdDevValue(row, column);
			if (stdDev != null) {
				return new double[] { stdDev.doubleValue(), stdDev.doubleValue() };
			}
		}
		return null;
	}

	@Override
	public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot,
			CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column, int pass) {
		int visibleRow = state.getVisibleSeriesIndex(row);
		Number meanValue = dataset.getValue(row, column);
		if (visibleRow < 0 || meanValue == null || Double.isNaN(meanValue.doubleValue())) {
			return;
		}
		PlotOrientation orientation = plot.getOrientation();
		boolean vertical = orientation == PlotOrientation.VERTICAL;
		RectangleEdge edge = plot.getRangeAxisEdge();
		double mean = meanValue.doubleValue();

		// the bar runs from the base to the mean, both kept within the clip range of the axis
		double[] ends = calculateBarL0L1(mean);
		if (ends == null) {
			return;
		}
		double start = calculateBarW0(plot, orientation, dataArea, domainAxis, state, visibleRow, column);
		double width = state.getBarWidth();
		double l0 = rangeAxis.valueToJava2D(ends[0], dataArea, edge);
		double l1 = rangeAxis.valueToJava2D(ends[1], dataArea, edge);
		double low = Math.min(l0, l1);
		double length = Math.abs(l1 - l0);
		Rectangle2D bar = vertical ? new Rectangle2D.Double(start, low, width, length)
				: new Rectangle2D.Double(low, start, length, width);

		Paint itemPaint = getItemPaint(row, column);
		GradientPaintTransformer transformer = getGradientPaintTransformer();
		if (transformer != null && itemPaint instanceof GradientPaint) {
			itemPaint = transformer.transform((GradientPaint) itemPaint, bar);
		}
		g2.setPaint(itemPaint);
		g2.fill(bar);
		if (isDrawBarOutline() && width > BAR_OUTLINE_WIDTH_THRESHOLD) {
			Stroke stroke = getItemOutlineStroke(row, column);
			Paint paint = getItemOutlinePaint(row, column);
			if (stroke != null && paint != null) {
				g2.setStroke(stroke);
				g2.setPaint(paint);
				g2.draw(bar);
			}
		}

		double[] errors = getErrors(dataset, row, column);
		if (errors != null && !Double.isNaN(errors[0]) && !Double.isNaN(errors[1])
				&& !Double.isInfinite(errors[0]) && !Double.isInfinite(errors[1])) {
			drawErrorBar(g2, row, column, vertical, start + width / 2.0, Math.min(CAP_HALF_WIDTH, width / 4.0),
					rangeAxis.valueToJava2D(mean - errors[0], dataArea, edge),
					rangeAxis.valueToJava2D(mean + errors[1], dataArea, edge));
		}

		CategoryItemLabelGenerator generator = getItemLabelGenerator(row, column);
		if (generator != null && isItemLabelVisible(row, column)) {
			drawItemLabel(g2, dataset, row, column, plot, generator, bar, mean < 0.0);
		}
		EntityCollection entities = state.getEntityCollection();
		if (entities != null) {
			addItemEntity(entities, dataset, row, column, bar);
		}
	}

	private void drawErrorBar(Graphics2D g2, int row, int column, boolean vertical, double middle, double cap,
			double lowEnd, double highEnd) {
		g2.setPaint(getErrorIndicatorPaint() != null ? getErrorIndicatorPaint() : getItemOutlinePaint(row, column));
		g2.setStroke(getErrorIndicatorStroke() != null ? getErrorIndicatorStroke() : getItemOutlineStroke(row,
				column));
		g2.draw(line(vertical, middle, middle, lowEnd, highEnd));
		g2.draw(line(vertical, middle - cap, middle + cap, lowEnd, lowEnd));
		g2.draw(line(vertical, middle - cap, middle + cap, highEnd, highEnd));
	}

	/** A line from (w0, l0) to (w1, l1), w across the categories and l along the values. */
	private static Line2D line(boolean vertical, double w0, double w1, double l0, double l1) {
		return vertical ? new Line2D.Double(w0, l0, w1, l1) : new Line2D.Double(l0, w0, l1, w1);
	}
}
