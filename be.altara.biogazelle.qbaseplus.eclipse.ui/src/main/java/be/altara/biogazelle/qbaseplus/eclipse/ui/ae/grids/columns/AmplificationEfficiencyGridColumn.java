package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns;

import be.altara.eclipse.ui.grideditor.GridEditorColumn;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.ui.PlatformUI;

/**
 * Amplification efficiency column interface.
 */
public interface AmplificationEfficiencyGridColumn extends GridEditorColumn {
    /**
     * The cached device object used to get system colors.
     */
    Device device = PlatformUI.getWorkbench().getDisplay();

    /**
     * The color used for inactive or disabled foregrounds.
     */
    Color DISABLED_FOREGROUND = device.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
    /**
     * The color used for inactive or disabled backgrounds.
     */
    Color DISABLED_BACKGROUND = device.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

}
