/*
 * Builds the single label column of the quality-control trees, where group rows
 * (TargetSampleCombination) and their well rows share one column. createColumn attaches a
 * ColumnLabelProvider that picks text, colour and font from the element's runtime type, so one
 * column serves both tree levels. Group rows use a shared bold-italic font. Well rows show their
 * position and turn dark gray when auto-excluded.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.qualitycontrol.columns;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SWTColors;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetSampleUtil;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.PlatformUI;

public final class TargetSampleColumn {

	private static final String COLUMN_HEADER = "";
	/**
	 * Resolved when the class is first loaded, so the class can only be initialized while the
	 * workbench is running.
	 */
	private static final Device device = PlatformUI.getWorkbench().getDisplay();
	/**
	 * Built once, at 8 points, bold and italic, and returned for every group row of every column
	 * this class creates.
	 */
	private static final Font nodeFont = new Font(device,"Arial",8,SWT.BOLD | SWT.ITALIC);
	private static final String EMPTY_WELL_POSITION = "<empty>";

	private TargetSampleColumn() {
		//avoid instantiation
	}

	public static TreeViewerColumn createColumn(final TreeViewer treeViewer) {
		TreeViewerColumn column = new TreeViewerColumn(treeViewer, SWT.NONE);
		column.getColumn().setText(COLUMN_HEADER);
		column.setLabelProvider(createTreeViewerColumnLabelProvider());

		return column;
	}

	private static ColumnLabelProvider createTreeViewerColumnLabelProvider(){
		return new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				if (element instanceof Well) {
					return TargetSampleColumn.getText((Well) element);
				} else if (element instanceof TargetSampleCombination) {
					return TargetSampleUtil.getText((TargetSampleCombination) element);
				}
				else{
					// Any element that is neither a well nor a group gets an empty label.
					return "";
				}
			}

			@Override
			public Color getForeground(final Object element) {
				if (element instanceof Well) {
					Boolean autoExcluded = WellUtils.getAutoExcluded((Well) element);
					// A null auto-excluded flag counts as not excluded, so such wells keep the
					// default colour.
					if(autoExcluded!=null && autoExcluded.booleanValue() == true){
						return SWTColors.COLOR_DARK_GRAY;
					}
				}
				return super.getForeground(element);
			}

			@Override
			public Font getFont(Object element) {
				if(element instanceof TargetSampleCombination){
					return nodeFont;
				}
				return super.getFont(element);
			}
		};
	}

	/**
	 * Wells without a position show the "<empty>" marker instead of a blank cell.
	 */
	private static String getText(final Well well) {
		if(well.position.get()==null){
			return EMPTY_WELL_POSITION;
		}
		else{
			return well.position.get();
		}
	}

}
