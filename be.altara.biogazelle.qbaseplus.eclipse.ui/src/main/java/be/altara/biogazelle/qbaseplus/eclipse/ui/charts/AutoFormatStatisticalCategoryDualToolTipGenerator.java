/*
 * Tooltip generator for dual statistical bar charts that renders each number through
 * QBasePlusDecimalFormat.autoFormat instead of a fixed pattern.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.eclipse.jfreechart.labels.StatisticalCategoryDualToolTipGenerator;

/**
 * 
 *         Auto-format a StatisticalCategoryDualToolTipGenerator.
 */
public class AutoFormatStatisticalCategoryDualToolTipGenerator
		extends
		StatisticalCategoryDualToolTipGenerator {

	public AutoFormatStatisticalCategoryDualToolTipGenerator(
			String labelFormat) {
		super(labelFormat);
	}

	public String format(Number number) {
		// Every Number is widened to double first, so integer and floating values share one
		// formatting path.
		return QBasePlusDecimalFormat.autoFormat(number.doubleValue());
	}

}
