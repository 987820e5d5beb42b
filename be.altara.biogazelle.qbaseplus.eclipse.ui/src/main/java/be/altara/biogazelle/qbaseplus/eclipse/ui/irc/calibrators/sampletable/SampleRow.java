/*
 * Table row that wraps one Sample and keeps its displayed text current by listening to the model.
 * It exposes the sample's name and the name of the interrun calibrator linked to it, and calls
 * update() whenever either name or the calibrator association changes. setSample is the single
 * point that detaches listeners from the old sample and attaches them to the new one, and dispose
 * calls it with null so the row stops listening. The observed association and calibrator are
 * cached in fields so that exactly those objects can be unsubscribed later, even after the
 * association has moved on.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.sampletable;

import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

final class SampleRow extends CustomTableViewerRow {

	public SampleRow(CustomTableViewer aSampleTableViewer) {
		super(aSampleTableViewer);
	}

	private Sample currentSample;

	/**
	 * Association captured in addListeners; kept so the same object is unsubscribed in
	 * removeListeners.
	 */
	private BidirToManyBeed currentIrcBeed;

	/**
	 * Calibrator whose name is currently observed; kept so its listener can be removed after the
	 * association points to another calibrator.
	 */
	private InterrunCalibrator currentIrc;

	/**
	 * One listener serves both the sample name and the calibrator name, since both changes only
	 * need a refresh.
	 */
	private Listener<Event> nameListener = new Listener<Event>() {

		@Override
		public void beedChanged(Event e) {
			handleNameChanged();
		}
	};

	private Listener<SetEvent<Sample>> ircListener = new Listener<SetEvent<Sample>>() {

		@Override
		public void beedChanged(SetEvent<Sample> snapshotSetEvent) {
			handleIrcChanged();
		}
	};

	public final String getIrcName() {
		// Returns null when no sample is set or no calibrator is linked to it.
		if (this.getSample() != null && this.getSample().interrunCalibrator.getOne() != null) {
			InterrunCalibrator irc = (InterrunCalibrator) this.getSample().interrunCalibrator.getOne();
			return (String) irc.name.get();
		}
		else {
			return null;
		}
	}

	@Override
	public final String getText() {
		if (this.getSample() != null) {
			return (String) this.getSample().name.get();
		}
		else {
			return null;
		}
	}

	@Override
	public final void dispose() {
		this.setSample(null);
		super.dispose();
	}

	public final void setSample(Sample aSample) {
		// Listeners are removed while currentSample still refers to the old sample, because
		// removeListeners reads it through getSample.
		if (currentSample != null) {
			removeListeners();
		}
		currentSample = aSample;
		if (currentSample != null) {
			addListeners();
		}
		update();
	}

	public final Sample getSample() {
		return currentSample;
	}

	private void removeListeners() {
		if (currentIrcBeed != null) {
			currentIrcBeed.removeListener(ircListener);
		}
		getSample().name.removeListener(nameListener);
		if (currentIrc != null) {
			currentIrc.name.removeListener(nameListener);
		}
	}

	private void addListeners() {
		currentIrcBeed = (BidirToManyBeed) getSample().interrunCalibrator.get();
		if (currentIrcBeed != null) {
			currentIrcBeed.addListener(ircListener);
		}
		getSample().name.addListener(nameListener);
		currentIrc = (InterrunCalibrator) this.getSample().interrunCalibrator.getOne();
		if (currentIrc != null) {
			currentIrc.name.addListener(nameListener);
		}
	}

	private void handleNameChanged() {
		update();
	}

	/**
	 * Order matters: removeListeners uses the cached old calibrator, so it is unhooked before
	 * addListeners reads and listens to the newly linked one.
	 */
	private void handleIrcChanged() {
		removeListeners();
		addListeners();
		update();
	}

}
