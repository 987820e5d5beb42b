/*
 * Table viewer listing a set of samples, one row per sample sorted with SampleComparator, with a
 * sample name column and an interrun calibrator column. It also tracks which sample the user last
 * selected. setSamples rebuilds the whole table: it tears down the previous input and rows, then
 * creates the columns, rows and input for the new set. The selection listener registered in
 * initCustomTableViewer maps the first selected SampleRow to its Sample for getSelectedSample.
 * Widget disposal goes through setSamples(null), so the same teardown branch runs.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.sampletable;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class SampleTableViewer extends CustomTableViewer {

	public SampleTableViewer(Composite aParent, int aStyle) {
		super(aParent, aStyle);
	}

	public SampleTableViewer(Composite aParent) {
		super(aParent, SWT.NONE);
	}

	private Set<Sample> samples;

	private Sample selectedSample = null;

	@Override
	protected void initCustomTableViewer() {
		super.initCustomTableViewer();
		getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				SampleRow newSelectedSampleRow = null;
				// A selection that is not structured, or whose first element is not a SampleRow,
				// resets the selected sample to null; this includes an empty selection, whose
				// first element is null.
				if (event.getSelection() instanceof StructuredSelection) {
					StructuredSelection ss = (StructuredSelection) event.getSelection();
					if (ss.getFirstElement() instanceof SampleRow) {
						newSelectedSampleRow = (SampleRow) ss.getFirstElement();
					}
				}
				handleSampleRowSelectionChanged(newSelectedSampleRow);
			}
		});

	}

	private void handleSampleRowSelectionChanged(SampleRow newSelectedSampleRow) {
		setSelectedSample(newSelectedSampleRow != null ? newSelectedSampleRow.getSample() : null);
	}

	@Override
	public void widgetDisposed() {
		setSamples(null);
		super.widgetDisposed();
	}

	public final void setSamples(Set<Sample> newSamples) {
		// Teardown runs only if a previous set was installed, so a second call with null does
		// nothing.
		if (samples != null) {
			removeListeners();
			this.setInput(null);
			clearSampleTable();
		}
		samples = newSamples;
		if (samples != null) {
			addListeners();
			// Rows are created before setInput so that the array passed as input already contains
			// them.
			createSampleTable();
			this.setInput((Row[]) this.getRowsArray());
			pack();
		}
	}

	private final Set<Sample> getSamples() {
		return samples;
	}

	private void setSelectedSample(Sample newSelectedSample) {
		if (this.selectedSample != newSelectedSample) {
			this.selectedSample = newSelectedSample;
		}
	}

	public final Sample getSelectedSample() {
		return selectedSample;
	}

	private void createSampleTable() {
		createColumns();
		createRows();
	}

	private void createRows() {
		// The set is copied into a list so it can be sorted, and rows are added in that sorted
		// order; an empty set yields columns but no rows.
		List<Sample> sampleList = new ArrayList<Sample>(getSamples());
		Collections.sort(sampleList, new SampleComparator());

		for (Sample sample : sampleList) {
			SampleRow sampleRow = new SampleRow(this);
			sampleRow.setSample(sample);
			this.addRow(sampleRow);
		}
	}

	private void createColumns() {
		// Adding the sample column first puts it before the calibrator column.
		this.addColumn(new SampleColumn(this));
		this.addColumn(new IrcColumn(this));
	}

	private void clearSampleTable() {
		clearTable();
	}

	private void addListeners() {
		// empty method
	}

	private void removeListeners() {
		// empty method
	}

}
