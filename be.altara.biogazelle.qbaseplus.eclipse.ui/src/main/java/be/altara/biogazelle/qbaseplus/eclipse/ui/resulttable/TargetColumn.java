package be.altara.biogazelle.qbaseplus.eclipse.ui.resulttable;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

@SuppressWarnings("unchecked")
final class TargetColumn extends CustomTableViewerColumn {

	/**
	 * @pre viewer != null
	 * @pre target != null
	 */
	public TargetColumn(CustomTableViewer viewer,
			Target target) {
		super(viewer);
		this.target = target;
		this.target.name.addListener(targetListener);
		// The column widget goes with clearColumns and with the whole table; either way the
		// listener comes off, or a later rename would set the header of a disposed column.
		getTableViewerColumn().getColumn().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				target.name.removeListener(targetListener);
			}
		});
		setText(getHeader());
		setAlignment(SWT.CENTER);
	}
	
	/**
	 * @invar target != null
	 */
	private Target target = null;
	
	/**
	 * Listens to changes on the target to update the header
	 */
	Listener<Event> targetListener = new Listener<Event>()
	{
		public void beedChanged(Event v)
		{
			updateHeader();
		}
	};
	
	public void dispose(){
		target = null;
		super.dispose();
	}

	@Override
	protected final String getHeader() {
		String result;
		if (target != null) {
			result = target.name.get();
		} else {
			result = super.getHeader();
		}
		return result;
	}

	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider() {
			/**
			 * @pre o instanceof SampleRow;
			 */
			public String getText(Object o) {
				assert o instanceof SampleRow;
				String text = null;
				if (o != null) {
					SampleRow row = (SampleRow) o;
					text = getColumnText(row.getSample());
				} else {
					text = super.getText(o);
				}
				return text;
			}
		};
	}
	
	private static final String PLUS_MIN = " \u00B1 ";
	
	/**
	 * Gets the text for the result table
	 * @param sample the sample of the row
	 * @return String representation of the scaled CNRQ value
	 */
	private String getColumnText(Sample sample)
	{			
		StringBuilder strBuilder  = new StringBuilder();
		if (sample != null)
		{
			TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
			if (tsc != null && tsc.scaledCnrq.isEffective()  && tsc.scaledSECnrq.isEffective())
			{			
				strBuilder.append(QBasePlusDecimalFormat.scientific.format( tsc.scaledCnrq.getDouble() ));
				strBuilder.append(PLUS_MIN);
				strBuilder.append(QBasePlusDecimalFormat.scientific.format(tsc.scaledSECnrq.getDouble() ));
			}
			else
			{				
				strBuilder.append("");
			}
		}
		return strBuilder.toString();   
	}
}
