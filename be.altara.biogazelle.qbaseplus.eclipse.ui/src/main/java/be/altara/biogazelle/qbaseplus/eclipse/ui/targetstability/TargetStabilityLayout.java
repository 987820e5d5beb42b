/*
 * Shared helpers for the target stability columns: number formatting and the colour for a value
 * checked against a threshold. The system colours come from the workbench display when the class
 * loads, so the workbench must be running first.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.ui.PlatformUI;

final class TargetStabilityLayout {

	static final Device device = PlatformUI.getWorkbench().getDisplay();
	static final Color COLOR_GREEN = device.getSystemColor(SWT.COLOR_GREEN);
	static final Color COLOR_RED = device.getSystemColor(SWT.COLOR_RED);
	static final Color COLOR_WHITE = device.getSystemColor(SWT.COLOR_WHITE);

	static final String formatValueAsString(Double value){
		if (value != null) {
			return QBasePlusDecimalFormat.normal.format(value.doubleValue());
		} else {
			return "";
		}
	}

	static final Color evalValuesToColor(Double value,Double threshold){
		if(value!=null && threshold!=null){
			// The comparison is strict, so a value equal to its threshold is red; for example, 0.5
			// against 0.5 is red.
			if(value<threshold){
				return COLOR_GREEN;
			}else{
				return COLOR_RED;
			}
		}else{
			return COLOR_WHITE;
		}
	}

}
