/*
 * Shows one target-run combination as a group titled with its run name, holding a calibration
 * factor label and, below it, an NrqTableViewer for the same combination. setTargetRunCombination
 * is the single entry point. It detaches one shared listener from the old combination's
 * calibration factor, standard error and run name. It then hands the new value to the table, fills
 * the labels and attaches the listener to the new combination's sources. Change events post a
 * refresh of both labels to the display thread. Disposal sets null so every registration is
 * released.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.nrqtable.NrqTableViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.IrcUtils;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.eclipse.ui.swt.DisposedListenerComposite;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public final class TargetRunCombinationComposite extends
		DisposedListenerComposite {

	/**
	 * Prefix shown in its own label to the left of the bordered value label.
	 */
	private static final String LABEL_CF = "CF : ";

	/**
	 * Currently shown combination, or null when nothing is shown; only changed through
	 * setTargetRunCombination so listener registrations stay paired.
	 */
	private TargetRunCombination $targetRunCombination;

	private CLabel $cfLabel;
	private NrqTableViewer $nrqTableViewer;
	private Group $runGroup;

	public TargetRunCombinationComposite(Composite parent) {
		super(parent, SWT.NONE);
		createControls();
	}

	private void createControls() {
		setLayout(new FillLayout());
		$runGroup = new Group(this, SWT.NONE);
		// Two columns: the prefix and value labels share the first row, and the table spans both
		// columns on the second.
		$runGroup.setLayout(new GridLayout(2, false));
		createCalibrationFactorControls($runGroup);
		createNrqTable($runGroup);
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		// Setting null removes the listener from the model objects, so they stop scheduling
		// refreshes for a disposed composite.
		setTargetRunCombination(null);
	}

	public final void setTargetRunCombination(
			TargetRunCombination targetRunCombination) {
		// Identity check: passing the object already shown does nothing, so the listener is never
		// registered twice on the same sources.
		if ($targetRunCombination != targetRunCombination) {
			// The old object is cleaned up while the field still refers to it: labels emptied and
			// the listener removed from the same sources it was added to.
			if ($targetRunCombination != null) {
				$cfLabel.setText("");
				$runGroup.setText("");
				$targetRunCombination.calibrationFactor
						.removeListener($trcListener);
				$targetRunCombination.standardErrorCalibrationFactor
						.removeListener($trcListener);
				if ($targetRunCombination.getRun() != null) {
					$targetRunCombination.getRun().name
							.removeListener($trcListener);
				}
			}
			$targetRunCombination = targetRunCombination;
			// The table gets the new value too, including null, which empties it.
			$nrqTableViewer.setTargetRunCombination($targetRunCombination);
			if ($targetRunCombination != null) {
				$cfLabel.setText(IrcUtils
						.getCFandErrorAsString($targetRunCombination));
				$runGroup.setText($targetRunCombination.getRun().name.get());
				// The one listener goes on all three sources, so a change to any of them refreshes
				// both labels.
				$targetRunCombination.calibrationFactor.addListener($trcListener);
				$targetRunCombination.standardErrorCalibrationFactor
						.addListener($trcListener);
				$targetRunCombination.getRun().name.addListener($trcListener);
			}
			// Label texts and table content changed, so sizes are recomputed.
			pack(true);
		}
	}

	private TargetRunCombination getTargetRunCombination() {
		return $targetRunCombination;
	}

	private void createCalibrationFactorControls(Composite parent) {
		final CLabel cfPrefixLabel = new CLabel(parent, SWT.NONE);
		cfPrefixLabel.setText(LABEL_CF);
		$cfLabel = new CLabel(parent, SWT.BORDER);
		$cfLabel.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		$cfLabel.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		$cfLabel.setAlignment(SWT.CENTER);
	}

	private void createNrqTable(Composite parent) {
		$nrqTableViewer = new NrqTableViewer(parent);
		$nrqTableViewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 2, 1));
	}

	/**
	 * Shared by every source; the event is ignored and every change triggers a full label refresh.
	 */
	private Listener<Event> $trcListener = new Listener<Event>() {
		public void beedChanged(Event event) {
			handleTargetRunCombinationChanged();
		}
	};

	private void handleTargetRunCombinationChanged() {
		// Runs later on the default display's UI thread, so by then the widget may be disposed or
		// the combination cleared; both are checked first.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!isDisposed() && getTargetRunCombination() != null) {
					$cfLabel.setText(IrcUtils
							.getCFandErrorAsString(getTargetRunCombination()));
					$runGroup.setText(getTargetRunCombination().getRun().name
							.get());
				}
			}
		});
	}
}
