package be.altara.biogazelle.qbaseplus.eclipse.ui.multitargetchart.charts;

/**
 * Order that can be applied for displaying a bar chart when showing multiple
 * targets.
 */
public enum TargetOrder {

    ALPHABETIC,

    /**
     * This order and BIGGEST_FIRST sort samples by their value for the first selected target.
     */
    SMALLEST_FIRST,

    BIGGEST_FIRST
}
