/*
 * Supplies the text for a sample-name grid cell by reading the name of the sample wrapped in a
 * SamplePgridRow, and falls back to the default label for a null element.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;

public class SampleNameColumnLabelProvider extends GridColumnLabelProvider {

	@Override
	public String getText(Object element) {
		// The assertion is checked only when assertions are enabled, so the null test below still
		// decides the null case.
		assert (element instanceof SamplePgridRow);
		if (element != null) {
			SamplePgridRow row = (SamplePgridRow) element;
			return row.getSample().name.get();
		}

		return super.getText(element);
	}
}
