/*
 * Table row for one target-sample combination. Its text reads "NRQ and error (sample -
 * calibrator)". setTargetSampleCombination moves one shared listener from the old combination to
 * the new one. Any change to the NRQ, its standard error, the sample name or the interrun
 * calibrator calls update() so the row redraws. dispose sets null to release those registrations.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.nrqtable;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.IrcUtils;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;

final class TscRow extends CustomTableViewerRow {

	/**
	 * Null makes getText fall back to the inherited text.
	 */
	private TargetSampleCombination $targetSampleCombination;

	public TscRow(CustomTableViewer customTableViewer) {
		super(customTableViewer);
	}

	@Override
	public void dispose() {
		// Cleared before the inherited dispose so listeners are removed while the row still
		// exists.
		setTargetSampleCombination(null);
		super.dispose();
	}

	@Override
	public String getText() {
		if (getTargetSampleCombination() != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(IrcUtils.getNRQandErrorAsString(getTargetSampleCombination()));
			builder.append(" (");
			// A missing sample or calibrator leaves its part empty, for example "<nrq> (S1 - )"
			// when no calibrator is set.
			builder.append(getTargetSampleCombination().getSample() != null ? getTargetSampleCombination().getSample().name.get() : "");
			builder.append(" - ");
			builder.append(getTargetSampleCombination().getInterrunCalibrator() != null ? getTargetSampleCombination().getInterrunCalibrator().name.get() : "");
			builder.append(")");
			return builder.toString();
		}
		return super.getText();
	}

	public final void setTargetSampleCombination(
			TargetSampleCombination targetSampleCombination) {
		if ($targetSampleCombination != null) {
			// Called before reassignment because removeListeners reads the field; passing the same
			// object removes and re-adds, keeping one registration.
			removeListeners();
		}
		$targetSampleCombination = targetSampleCombination;
		if ($targetSampleCombination != null) {
			addListeners();
		}
	}

	private TargetSampleCombination getTargetSampleCombination() {
		return $targetSampleCombination;
	}

	private void removeListeners() {
		getTargetSampleCombination().normalizedRelativeQuantity
				.removeListener($tscListener);
		getTargetSampleCombination().standardErrorNormalizedRelativeQuantity
				.removeListener($tscListener);
		// The null checks mirror addListeners, so removal targets exactly the sources that were
		// registered.
		if (getTargetSampleCombination().getSample() != null) {
			getTargetSampleCombination().getSample()
					.name.removeListener($tscListener);
		}
		if (getTargetSampleCombination().getInterrunCalibrator() != null) {
			// The listener sits on the calibrator object itself, not its name, matching
			// addListeners.
			getTargetSampleCombination().getInterrunCalibrator()
					.removeListener($tscListener);
		}
	}

	private void addListeners() {
		getTargetSampleCombination().normalizedRelativeQuantity
				.addListener($tscListener);
		getTargetSampleCombination().standardErrorNormalizedRelativeQuantity
				.addListener($tscListener);
		if (getTargetSampleCombination().getSample() != null) {
			getTargetSampleCombination().getSample()
					.name.addListener($tscListener);
		}
		if (getTargetSampleCombination().getInterrunCalibrator() != null) {
			getTargetSampleCombination().getInterrunCalibrator()
					.addListener($tscListener);
		}
	}

	private Listener<Event> $tscListener = new Listener<Event>() {
		@Override
		public void beedChanged(Event changeEvent) {
			handleTargetSampleCombinationChanged();
		}
	};

	private void handleTargetSampleCombinationChanged() {
		// Calls update directly in the callback, without posting to the display thread.
		update();
	}
}
