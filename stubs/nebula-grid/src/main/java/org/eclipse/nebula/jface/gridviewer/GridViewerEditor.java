// Stand-in for Nebula's GridViewerEditor, written from the project's callers.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

/**
 * Lays the cell editor's control over the cell, and keeps it there while the grid scrolls or
 * resizes.
 */
public final class GridViewerEditor extends ColumnViewerEditor {

	/**
	 * Makes the viewer edit its cells on the events the strategy accepts.
	 *
	 * @param feature the ColumnViewerEditor features (for example ColumnViewerEditor.DEFAULT)
	 */
	public static void create(GridTableViewer viewer, ColumnViewerEditorActivationStrategy strategy, int feature) {
		viewer.setColumnViewerEditor(new GridViewerEditor(viewer, strategy, feature));
	}

	private final Grid grid;
	private Control editor;
	private GridItem item;
	private int column;
	private CellEditor.LayoutData layoutData;
	private final Listener relayout = new Listener() {
		@Override
		public void handleEvent(Event event) {
			layout();
		}
	};

	/**
	 * Edits the viewer's cells on a double click, or when asked (programmatically, by traversal).
	 */
	GridViewerEditor(GridTableViewer viewer) {
		this(viewer, new ColumnViewerEditorActivationStrategy(viewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
						|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL;
			}
		}, ColumnViewerEditor.DEFAULT);
	}

	private GridViewerEditor(GridTableViewer viewer, ColumnViewerEditorActivationStrategy strategy, int feature) {
		super(viewer, strategy, feature);
		this.grid = viewer.getGrid();
		grid.addListener(SWT.Resize, relayout);
		grid.addListener(SWT.Move, relayout);
	}

	@Override
	protected void setEditor(Control w, Item item, int column) {
		this.editor = w;
		this.item = (GridItem) item;
		this.column = column;
		layout();
		if (w != null && !w.isDisposed()) {
			w.setVisible(true);
		}
	}

	@Override
	protected void setLayoutData(CellEditor.LayoutData layoutData) {
		this.layoutData = layoutData;
	}

	private void layout() {
		if (editor == null || editor.isDisposed() || item == null || item.isDisposed()) {
			return;
		}
		Rectangle cell = grid.getCellBounds(item, column);
		Rectangle bounds = new Rectangle(cell.x, cell.y, cell.width, cell.height);
		// Only grabHorizontal and minimumWidth of the layout data are read here; its
		// horizontalAlignment is ignored, so a narrower editor always starts at the cell's left
		// edge, whereas Nebula's GridViewerEditor hands that alignment on to its GridEditor.
		if (layoutData != null && !layoutData.grabHorizontal) {
			bounds.width = Math.max(layoutData.minimumWidth, editor.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			bounds.width = Math.min(bounds.width, cell.width);
		}
		editor.setBounds(bounds);
	}

	@Override
	protected void updateFocusCell(ViewerCell focusCell, ColumnViewerEditorActivationEvent event) {
		if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
				|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) {
			GridItem focusItem = (GridItem) focusCell.getItem();
			grid.setFocusItem(focusItem);
			grid.setFocusColumn(grid.getColumn(focusCell.getColumnIndex()));
		}
	}
}
