/*
 * Gray, blank row placed between table sections. Its null values format as empty text, and the
 * columns only colour reference target and average rows, so it keeps its own gray background.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SWTColors;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;

import org.eclipse.swt.graphics.Color;

final class SeparatorRow extends TargetStabilityRow{

	public SeparatorRow(CustomTableViewer parent) {
		super(parent);
	}

	@Override
	protected Double getCVValue() {
		return null;
	}

	@Override
	protected Double getMValue() {
		return null;
	}

	@Override
	public final String getText() {
		return "";
	}

	@Override
	public final Color getBackground() {
		return SWTColors.COLOR_GRAY;
	}

}
