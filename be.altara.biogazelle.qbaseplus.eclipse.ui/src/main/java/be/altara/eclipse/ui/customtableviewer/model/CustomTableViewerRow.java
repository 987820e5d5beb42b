package be.altara.eclipse.ui.customtableviewer.model;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * A row of a {@link CustomTableViewer}. Subclasses hold the data and call {@link #update()}
 * when it changes.
 */
public class CustomTableViewerRow implements Row {

	private CustomTableViewer customTableViewer;

	/**
	 * @param customTableViewer the viewer that shows the row
	 */
	public CustomTableViewerRow(CustomTableViewer customTableViewer) {
		this.customTableViewer = customTableViewer;
	}

	/**
	 * @return the viewer that shows the row; null once the row is disposed
	 */
	public final CustomTableViewer getCustomTableViewer() {
		return customTableViewer;
	}

	/**
	 * Redraws the row in its viewer. It may be called from any thread: off the UI thread the
	 * redraw is posted to it. A disposed row, or a row whose table is gone, is not redrawn.
	 */
	public void update() {
		final CustomTableViewer viewer = customTableViewer;
		if (viewer == null || viewer.isDisposed()) {
			return;
		}
		Display display = viewer.getDisplay();
		if (display.getThread() == Thread.currentThread()) {
			viewer.update(this);
		} else {
			display.asyncExec(new Runnable() {
				public void run() {
					if (!viewer.isDisposed()) {
						viewer.update(CustomTableViewerRow.this);
					}
				}
			});
		}
	}

	/**
	 * Detaches the row from its viewer.
	 */
	public void dispose() {
		customTableViewer = null;
	}

	/**
	 * @return "", as this row has no text of its own
	 */
	public String getText() {
		return "";
	}

	/**
	 * @return null, no image
	 */
	public Image getImage() {
		return null;
	}

	/**
	 * @return null, the default colour
	 */
	public Color getForeground() {
		return null;
	}

	/**
	 * @return null, the default colour
	 */
	public Color getBackground() {
		return null;
	}
}
