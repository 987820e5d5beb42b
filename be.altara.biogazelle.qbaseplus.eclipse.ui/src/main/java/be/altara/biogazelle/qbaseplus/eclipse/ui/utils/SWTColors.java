/*
 * Fetches two workbench system colors once at class load, so the workbench must already exist when
 * this class is first used.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.PlatformUI;

public class SWTColors {

	public static final Color COLOR_DARK_GRAY = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
	public static final Color COLOR_GRAY = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_GRAY);

	private SWTColors() {

	}

}
