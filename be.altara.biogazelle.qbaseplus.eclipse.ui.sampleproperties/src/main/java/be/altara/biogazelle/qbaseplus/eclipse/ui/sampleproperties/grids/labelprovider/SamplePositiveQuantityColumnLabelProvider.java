/*
 * Shows a sample's positive-control quantity in a grid cell by unwrapping the sample from its
 * SamplePgridRow and leaving the text formatting to SampleUtils.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.labelprovider;

import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;

public class SamplePositiveQuantityColumnLabelProvider extends GridColumnLabelProvider {

	@Override
	public String getText(Object element) {
		assert (element instanceof SamplePgridRow);
		SamplePgridRow row = (SamplePgridRow) element;
		return SampleUtils.getPositiveControlQuantityAsString(row.getSample());
	}

}
