/*
 * Callback for grid row selection; the event is null when no row is selected.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

public interface AmplificationEfficiencySelectionChangedListener
{
	public abstract void selectionChanged(AmplificationEfficiencySelectionChangedEvent event);
}
