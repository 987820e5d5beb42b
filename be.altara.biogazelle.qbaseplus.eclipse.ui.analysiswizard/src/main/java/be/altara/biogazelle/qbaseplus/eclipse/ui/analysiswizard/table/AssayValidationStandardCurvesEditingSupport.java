package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

/**
 * <p>
 * {@link EditingSupport} for the last column of the
 * {@link AssayValidationEfficienciesStandardCurvesTable}, the column with checkboxes
 * </p>
 * <p>
 * When the check box in {@link AssayValidationEfficienciesStandardCurvesTable} is checked, a {@link Sample} that
 * originally was a {@link SampleType#STANDARD} is changed to {@link SampleType#UNKNOWN}; any other {@link Sample} gets
 * its original {@link SampleType} set again.
 * </p>
 */
public final class AssayValidationStandardCurvesEditingSupport extends EditingSupport {

	/**
	 * Kept so the edited row can be refreshed after setValue.
	 */
	private TableViewer	viewer;

	/**
	 * @param viewer
	 *            the viewer this editing support is used in
	 */
	public AssayValidationStandardCurvesEditingSupport(final TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	@Override
	protected CellEditor getCellEditor(final Object element) {
		// A new read-only checkbox editor is created for each edit.
		return new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
	}

	@Override
	protected boolean canEdit(final Object element) {
		return true;
	}

	@Override
	protected Object getValue(final Object element) {
		AssayValidationEfficienciesStandardCurvesTableDataElement dataElement = (AssayValidationEfficienciesStandardCurvesTableDataElement) element;
		return dataElement.isSelected();
	}

	@Override
	protected void setValue(final Object element, final Object value) {

		AssayValidationEfficienciesStandardCurvesTableDataElement dataElement = (AssayValidationEfficienciesStandardCurvesTableDataElement) element;

		// The value comes from the checkbox editor as a Boolean; a null value would throw when
		// unboxed below.
		Boolean selected = (Boolean) value;

		// when checked, an originally standard sample becomes unknown,
		// any other sample gets its initial sample type set again
		if (selected) {
			SampleType sampleType = dataElement.getSampleType();
			// Compares against the type captured when the data element got its sample, so a sample
			// that started as STANDARD is turned into UNKNOWN each time it is checked.
			if (sampleType == SampleType.STANDARD) {
				try {
					SampleUtil.changeSampleType(SampleType.UNKNOWN, new Sample[] {dataElement.getSample()});
				} catch (IllegalEditException e) {
				// sample type does not change
					return;
				}
			} else {
				try {
					// Writes the captured original type back onto the sample.
					SampleUtil.changeSampleType(sampleType, new Sample[] {dataElement.getSample()});
				} catch (IllegalEditException e) {
				// sampleType does not change
					return;
				}
			}

		}
		// The flag is not stored when the type change threw IllegalEditException. Unchecking
		// changes no sample type.
		dataElement.setSelected(selected);
		// Refreshes the row so the label provider redraws the checkbox image.
		this.viewer.update(element, null);

	}

}
