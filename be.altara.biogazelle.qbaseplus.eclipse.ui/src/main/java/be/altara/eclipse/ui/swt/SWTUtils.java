package be.altara.eclipse.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;

/**
 * SWT layout helpers.
 */
public final class SWTUtils {

	private SWTUtils() {
	}

	/**
	 * @return a one-column grid layout with the given margins
	 */
	public static GridLayout createGridLayout(int marginWidth, int marginHeight) {
		return createGridLayout(1, false, marginWidth, marginHeight);
	}

	/**
	 * @param marginWidth the margin width, or SWT.DEFAULT to keep GridLayout's default
	 * @param marginHeight the margin height, or SWT.DEFAULT to keep GridLayout's default
	 * @return a grid layout with the given columns and margins
	 */
	public static GridLayout createGridLayout(int numColumns, boolean makeColumnsEqualWidth,
			int marginWidth, int marginHeight) {
		GridLayout layout = new GridLayout(numColumns, makeColumnsEqualWidth);
		if (marginWidth != SWT.DEFAULT) {
			layout.marginWidth = marginWidth;
		}
		if (marginHeight != SWT.DEFAULT) {
			layout.marginHeight = marginHeight;
		}
		return layout;
	}
}
