package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.eclipse.jfreechart.ChartCompositeWithContextMenu;
import be.altara.eclipse.ui.treeviewer.model.Node;

/**
 * 
 *         Utility methods for chart building.
 */
public class ChartUtil {

	/**
	 * Maximum number of items before hiding the labels
	 */
	public final static int MAXIMUM_X_AXIS_LABELS = 100;

	/**
	 * @param chartCompositeWithContextMenu
	 * @param node
	 */
	public static void configureChartHeader(
			ChartCompositeWithContextMenu chartCompositeWithContextMenu,
			Node node) {
		configureChartHeader(chartCompositeWithContextMenu, node, null);
	}

	/**
	 * @param chartCompositeWithContextMenu
	 * @param node
	 * @param suffix
	 */
	public static void configureChartHeader(
			ChartCompositeWithContextMenu chartCompositeWithContextMenu,
			Node node, String suffix) {

		// When the preference is off, the header is left unchanged, not cleared.
		if (PreferenceUtils.printChartBreadcrumps()) {
			String headerText = "";
			if (node != null) {
				headerText = NodeUtils.getNodePath(node);
			}
			// append the suffix to the node path
			if (suffix != null) {
				// With a null node and suffix "x" the header becomes " / x", with a leading
				// separator.
				headerText += " / " + suffix;
			}
			chartCompositeWithContextMenu.setHeader(headerText);
		}
	}

	/**
	 * @param chartCompositeWithContextMenu
	 * @param header
	 */
	public static void configureChartHeader(
			ChartCompositeWithContextMenu chartCompositeWithContextMenu,
			String header) {
		// Sets the header regardless of the breadcrumb preference.
		chartCompositeWithContextMenu.setHeader(header);
	}

}
