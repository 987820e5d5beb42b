package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.tables;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SWTColors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEvent;
import org.eclipse.swt.graphics.Color;

/**
 * Table row bound to one well. It refreshes itself when the well's excluded state, its Cq, its
 * target sample combination, or that sample's name or quantity changes.
 */
final class WellRow extends CustomTableViewerRow {

	/**
	 * Well
	 * 
	 * @see #getWell()
	 * @see #setWell(Well)
	 */
	private Well well;

	/**
	 * Listener for well properties.
	 * 
	 * @see #handleWellPropertyChanged()
	 * @invar wellListener != null;
	 */
	@SuppressWarnings("synthetic-access")
	private Listener<Event> wellListener = new Listener<Event>() {

		@Override
		public void beedChanged(Event event) {

			handleWellPropertyChanged();
		}
	};

	/**
	 * Listener for the well target sample combination property.
	 * 
	 * @invar wellTscListener != null;
	 */
	private TargetSampleCombinationListener wellTscListener = new TargetSampleCombinationListener();

	/**
	 * Constructor with <code>TableItem</code> parent.
	 * 
	 * @param customTableViewer
	 *            The parent of this row.
	 */
	public WellRow(CustomTableViewer customTableViewer) {

		super(customTableViewer);
	}

	/**
	 * Dispose this row.
	 */
	@Override
	public final void dispose() {

		// Clearing the well detaches every listener before the row is disposed, so the model no
		// longer calls back into a dead row.
		setWell(null);

		super.dispose();
	}

	/**
	 * Set the <code>Well</code> of this row.
	 * 
	 * @param well
	 *            the new well.
	 */
	public final void setWell(Well well) {

		// Listeners must come off the old well before the field is replaced. Otherwise the old
		// well would keep updating this row.
		if (this.well != null) {

			removeListeners();
		}

		this.well = well;

		if (this.well != null) {

			addListeners();
		}

		// The row refreshes even when the well is set to null.
		update();
	}

	/**
	 * @return the <code>Well</code> of this row.
	 */
	public final Well getWell() {

		return well;
	}

	/**
	 * @see be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow#getForeground()
	 */
	@Override
	public Color getForeground() {

		Boolean autoExcluded = WellUtils.getAutoExcluded(getWell());

		// A null auto-excluded state is drawn in the normal foreground colour.
		if (autoExcluded != null && autoExcluded == true) {

			return SWTColors.COLOR_DARK_GRAY;
		}

		return super.getForeground();
	}

	/**
	 * Helper method to add listeners to the target sample combination
	 * properties.
	 * 
	 * @param targetSampleCombination
	 *            may be null.
	 */
	private void addTSCListeners(TargetSampleCombination targetSampleCombination) {

		// If the combination or its sample is absent, nothing is registered. The matching removal
		// skips in the same case.
		if (targetSampleCombination != null && targetSampleCombination.getSample() != null) {

			targetSampleCombination.getSample().name.addListener(wellListener);
			targetSampleCombination.getSample().quantity.addListener(wellListener);
		}
	}

	/**
	 * Helper method to remove listeners to the target sample combination
	 * properties.
	 * 
	 * @param targetSampleCombination
	 *            may be null.
	 */
	private void removeTSCListeners(TargetSampleCombination targetSampleCombination) {

		if (targetSampleCombination != null && targetSampleCombination.getSample() != null) {

			targetSampleCombination.getSample().name.removeListener(wellListener);
			targetSampleCombination.getSample().quantity.removeListener(wellListener);
		}
	}

	/**
	 * Helper method to remove listeners.
	 * 
	 * @pre well != null;
	 * @pre wellListener != null;
	 * @post well != null;
	 * @post wellListener != null;
	 */
	private void removeListeners() {

		this.well.excluded.removeListener(this.wellListener);

		this.well.cq.removeListener(this.wellListener);

		// Detach the link listener and the sample listeners. This mirrors addListeners, so the two
		// methods must stay in step.
		this.well.targetSampleCombination.removeListener(this.wellTscListener);
		removeTSCListeners(this.well.targetSampleCombination.getOne());
	}

	/**
	 * Helper method to add listeners.
	 * 
	 * @pre well != null;
	 * @pre wellListener != null;
	 * @post well != null;
	 * @post wellListener != null;
	 */
	private void addListeners() {

		this.well.excluded.addListener(this.wellListener);

		this.well.cq.addListener(this.wellListener);

		// Watch the link itself first, so that a later swap of the combination moves the sample
		// listeners along with it.
		this.well.targetSampleCombination.addListener(this.wellTscListener);
		addTSCListeners(this.well.targetSampleCombination.getOne());
	}

	/**
	 * Handle update of well properties.
	 */
	private void handleWellPropertyChanged() {

		update();
	}

	/**
	 * Specific listener between <code>WellRow</code> and
	 * <code>TargetSampleCombination</code>.
	 */
	public class TargetSampleCombinationListener implements Listener<BidirToOneEvent<TargetSampleCombination, Well>> {

		@Override
		public void beedChanged(BidirToOneEvent<TargetSampleCombination, Well> event) {

			// When the combination changes, the sample listeners move from the old combination to
			// the new one.
			if (event.getOldValue() != null) {

				removeTSCListeners(event.getOldOne());
			}

			if (event.getNewValue() != null) {

				addTSCListeners(event.getNewOne());
			}

			// The refresh is skipped once the row no longer belongs to a viewer.
			if (getCustomTableViewer() != null) {

				update();
			}
		}
	}

}
