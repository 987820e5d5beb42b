/*
 * Chart composite whose save, copy and print actions depend on license checks and the breadcrumb
 * preference. Without the full-resolution license, saves are capped at 800 by 600. PDF and SVG
 * output needs the vector license. Copying to the clipboard does nothing, without any message,
 * when it is not licensed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.jfreechart.ChartFileType;

import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.JFreeChart;

/**
 * 
 *         Chart composite obeying preferences.
 */
public class ChartCompositeWithContextMenuPreferences
		extends
		ChartCompositeWithContextMenu {

	public static final int LOW_RES_SAVE_WIDTH = 800;
	public static final int LOW_RES_SAVE_HEIGHT = 600;

	/**
	 * constructor
	 * 
	 * @param parent
	 * @param chart
	 */
	public ChartCompositeWithContextMenuPreferences(Composite parent,
			JFreeChart chart) {
		super(parent, chart);
	}

	@Override
	public int getMaximumSaveHeight() {
		// The license is checked on each call rather than cached, so the limit follows whatever
		// Constraints reports at that moment.
		if (!Constraints.actionAllowed(LicensedAction.CHART_SAVE_FULLRES)) {
			return LOW_RES_SAVE_HEIGHT;
		} else {
			return super.getMaximumSaveHeight();
		}
	}

	@Override
	public int getMaximumSaveWidth() {
		if (!Constraints.actionAllowed(LicensedAction.CHART_SAVE_FULLRES)) {
			return LOW_RES_SAVE_WIDTH;
		} else {
			return super.getMaximumSaveWidth();
		}
	}

	public boolean allowSave(ChartFileType type) {
		// Other file types are always allowed; only the two vector formats are checked.
		if (type == ChartFileType.PDF || type == ChartFileType.SVG) {
			if (!Constraints
					.actionAllowed(LicensedAction.CHART_SAVE_VECTORIAL)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copy to the clipboard only when licensed.
	 */
	@Override
	public void handleCopyToClipboard() {
		// When this is not licensed, the request is dropped with no feedback to the user.
		if (Constraints.actionAllowed(LicensedAction.CHART_COPY_CLIPBOARD)) {
			super.handleCopyToClipboard();
		}
	}

	@Override
	public void handlePrint() {
		// The header flag is refreshed from preferences before each print, so a changed preference
		// applies to the next printout.
		this.setPrintHeader(PreferenceUtils.printChartBreadcrumps());
		super.handlePrint();
	}

}
