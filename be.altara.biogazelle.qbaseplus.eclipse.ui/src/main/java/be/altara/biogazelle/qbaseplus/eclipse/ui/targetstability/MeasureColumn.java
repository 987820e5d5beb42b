/*
 * Right-aligned column showing each row's M value. Only reference target rows and the average row
 * get a coloured background, judged against the experiment's QC target stability threshold.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumn;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerColumnLabelProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

final class MeasureColumn extends CustomTableViewerColumn{

	private static final String HEADER_TEXT = "M";

	public MeasureColumn(TargetStabilityTableViewer tableViewer) {
		super(tableViewer);
		setText(HEADER_TEXT);
		setAlignment(SWT.RIGHT);
		setWidth(60);
	}

	protected CustomTableViewerColumnLabelProvider createCustomTableViewerColumnLabelProvider() {
		return new CustomTableViewerColumnLabelProvider(){
			@Override
			public String getText(Object element) {
				assert element instanceof TargetStabilityRow;
				if(element != null){
					return TargetStabilityLayout.formatValueAsString(((TargetStabilityRow) element).getMValue());
				}else{
					return super.getText(element);
				}
			}
			@Override
			public Color getBackground(Object element) {
				assert element instanceof TargetStabilityRow;
				// For example, an M of 0.4 with a threshold of 0.5 is green, 0.5 is red because
				// the test is strictly less than, and null is white.
				if(element !=null && ( element instanceof ReferenceTargetRow || element instanceof AverageRow)){
					return TargetStabilityLayout.evalValuesToColor(((TargetStabilityRow)element).getMValue(), getThreshold());
				}
				return super.getBackground(element);
			}
		};
	}

	public final Double getThreshold(){
		// Read on each call rather than cached, so the viewer must already hold a non-null
		// experiment when cells are painted.
		return ((TargetStabilityTableViewer)getCustomTableViewer()).getExperiment().qcSettings.targetStabilityMeasure.get();
	}

}
