/*
 * Tooltip generator for statistical bar charts that renders each number through
 * QBasePlusDecimalFormat.autoFormat instead of a fixed pattern.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.eclipse.jfreechart.labels.StatisticalCategoryToolTipGenerator;

/**
 * 
 *         Auto-format a StatisticalCategoryToolTipGenerator.
 */
public class AutoFormatStatisticalCategoryToolTipGenerator
		extends
		StatisticalCategoryToolTipGenerator {

	public AutoFormatStatisticalCategoryToolTipGenerator(String labelFormat) {
		super(labelFormat);
	}

	public String format(Number number) {
		// Every Number is widened to double first, so all numeric types are formatted the same
		// way.
		return QBasePlusDecimalFormat.autoFormat(number.doubleValue());
	}

}
