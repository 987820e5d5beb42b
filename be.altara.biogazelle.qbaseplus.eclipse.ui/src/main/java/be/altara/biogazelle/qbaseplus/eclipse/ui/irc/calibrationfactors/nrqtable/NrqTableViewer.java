/*
 * One-column table for a target-run combination. The column header is the run name. There is one
 * row per filtered target-sample combination, sorted by sample, or a single MissingIrcRow when
 * calibration is missing. setTargetRunCombination tears down the old listener, input and table,
 * then builds the columns and rows and sets the input. Any change to the filtered set rebuilds the
 * whole table on the display thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.nrqtable;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.TargetSampleCombinationSampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public final class NrqTableViewer extends CustomTableViewer {

	/**
	 * Null when the table shows nothing.
	 */
	private TargetRunCombination $targetRunCombination = null;

	public NrqTableViewer(Composite parent) {
		super(parent);
	}

	@Override
	protected void initCustomTableViewer() {
		super.initCustomTableViewer();
	}

	@Override
	public void widgetDisposed() {
		setTargetRunCombination(null);
		super.widgetDisposed();
	}

	public final TargetRunCombination getTargetRunCombination() {
		return $targetRunCombination;
	}

	public final void setTargetRunCombination(
			TargetRunCombination targetRunCombination) {
		// clean old target run combination
		if ($targetRunCombination != null) {
			// Must run before the field is reassigned, because removeListeners reads the
			// combination through the getter.
			removeListeners();
			setInput(null);
			clearNrqTable();
		}
		// setup new target run combination
		$targetRunCombination = targetRunCombination;
		if ($targetRunCombination != null) {
			addListeners();
			createNrqTable();
			// Input is set only after the columns and rows have been added.
			setInput(getRowsArray());
			pack();
		}
	}

	private void createNrqTable() {
		createColumns();
		createRows();
	}

	private void createRows() {
		if (!getTargetRunCombination().calibrationMissing.get()) {
			// add target sample combination rows
			List<TargetSampleCombination> tscs = new ArrayList<TargetSampleCombination>(
					getTargetRunCombination().filteredTargetSampleCombinations
							.get());
			Collections.sort(tscs, new TargetSampleCombinationSampleComparator());
			
			for (TargetSampleCombination tsc : tscs) {
				TscRow row = new TscRow(this);
				row.setTargetSampleCombination(tsc);
				addRow(row);
			}
		} else {
			// add irc missing
			addRow(new MissingIrcRow(this));
		}
	}

	private void createColumns() {
		// add run column
		String runName = "";
		if (getTargetRunCombination().getRun() != null) {
			runName = getTargetRunCombination().getRun().name.get();
		}
		RunColumn runColumn = new RunColumn(this);
		runColumn.setText(runName);
		addColumn(runColumn);
	}

	private void clearNrqTable() {
		clearTable();
	}

	private void addListeners() {
		getTargetRunCombination().filteredTargetSampleCombinations
				.addListener($tscsListener);
	}

	private void removeListeners() {
		getTargetRunCombination().filteredTargetSampleCombinations
				.removeListener($tscsListener);
	}

	/**
	 * Any change to the filtered set, addition or removal, leads to a full rebuild rather than a
	 * row-level edit.
	 */
	private Listener<SetEvent<TargetSampleCombination>> $tscsListener = new Listener<SetEvent<TargetSampleCombination>>() {
		@Override
		public void beedChanged(
				SetEvent<TargetSampleCombination> changeEvent) {
			handleTargetSampleCombinationsChanged();
		}
	};

	private void handleTargetSampleCombinationsChanged() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				TargetRunCombination old = getTargetRunCombination();
				// Null clears the rows and listener, and the same object then re-adds the listener
				// and rebuilds rows from the set's current contents. If nothing was shown, both
				// calls do nothing.
				setTargetRunCombination(null);
				setTargetRunCombination(old);
			}
		});
	}
}
