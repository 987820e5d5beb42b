/*
 * Table column for one reference target: its header is the target's name and each cell shows the
 * relative quantity of that target in the row's sample. A listener on the target's name refreshes
 * the header on a rename, and a dispose listener on the column widget removes it again.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.number.real.RealBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class TargetColumn extends CustomTableViewerColumn {
	private Target $target = null;
	
	/**
	 * constructor for 
	 * @param tableViewer the parent table viewer
	 * @param theTarget the target
	 */
	public TargetColumn(CustomTableViewer tableViewer, Target theTarget) {
		super(tableViewer);
		$target = theTarget;
		// The listener field's initialiser has already run before this constructor body, so a
		// non-null listener is registered.
		$target.name.addListener($targetListener);
		// The column widget goes with clearColumns and with the whole table; either way the
		// listener comes off, or a later rename would set the header of a disposed column.
		getTableViewerColumn().getColumn().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Uses the constructor argument rather than $target, which dispose() sets to null.
				theTarget.name.removeListener($targetListener);
			}
		});
		// Called after $target is set, so getHeader returns the target's name.
		updateHeader();
		setAlignment(SWT.CENTER);

	}

	@Override
	public void dispose() {
		$target = null;
		super.dispose();
	}
	
	@Override
	protected final String getHeader() {
		// After dispose() the target is null and the default header is used.
		if (getTarget() != null) {
			return getTarget().name.get();
		}
		return super.getHeader();
	}

	@Override
	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				assert element instanceof SampleRow;
                if (element != null) {
                	SampleRow sampleRow = (SampleRow) element;
                	return getColumnText(sampleRow.getSample());
                }
                return super.getText(element);
			}
		};
	}

	private String getColumnText(Sample sample) {
		if (sample != null) {
			// The cell is empty when the sample has no combination with this target, or when its
			// relative quantity is missing or not effective.
			TargetSampleCombination tsc = sample.getTargetSampleCombination(getTarget());
			if (tsc != null) {
				RealBeed relativeQuantity = tsc.relativeQuantity;
				if (relativeQuantity != null && relativeQuantity.isEffective()) {
					return QBasePlusDecimalFormat.normal.format(relativeQuantity.getDouble().doubleValue());
				}
			}
		}
		return "";
	}

	/*
	 * Event Handling Stuff
	 */
    Listener<Event> $targetListener = new Listener<Event>() {        
		public void beedChanged(Event pEvent) {
			// Rewrites the header from the target's current name.
			updateHeader();
        }
    };
    
	/**
	 * @return Returns the target.
	 */
	public final Target getTarget() {
		return $target;
	}

}
