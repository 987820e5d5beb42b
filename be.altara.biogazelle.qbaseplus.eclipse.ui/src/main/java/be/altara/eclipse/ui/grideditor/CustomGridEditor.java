package be.altara.eclipse.ui.grideditor;

import be.altara.eclipse.ui.WorkbenchPartSite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * A composite holding a Nebula {@link Grid} with its {@link GridTableViewer}. Subclasses add
 * {@link CustomGridEditorColumn}s, make their rows and show them with setInput. The redraw
 * methods may be called from any thread; off the UI thread they are posted to it. When the
 * composite is disposed, {@link #onDispose()} runs.
 */
public class CustomGridEditor extends Composite implements GridEditor, WorkbenchPartSite {

	private GridTableViewer gridTableViewer;

	private final List<GridEditorColumn> columns = new ArrayList<GridEditorColumn>();

	private IWorkbenchPartSite site;

	/**
	 * Makes the editor; {@link #initGridEditor()} runs here, before the fields of subclasses
	 * are initialised.
	 */
	public CustomGridEditor(Composite parent, int style) {
		super(parent, style);
		// fills a parent with a GridLayout, also one set after this is built (the amplification efficiency grid's)
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setLayout(new FillLayout());
		gridTableViewer = new GridTableViewer(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gridTableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// Lets the grid fill the editor when a caller sets a GridLayout instead.
		getGrid().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		initGridEditor();
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				onDispose();
			}
		});
	}

	/**
	 * Sets up the grid; it does nothing here, subclasses set headers, lines and selection.
	 */
	protected void initGridEditor() {
	}

	/**
	 * Runs when the editor is disposed; subclasses detach from their model and call this.
	 */
	public void onDispose() {
		columns.clear();
		site = null;
	}

	public final Grid getGrid() {
		return gridTableViewer.getGrid();
	}

	public final GridTableViewer getGridTableViewer() {
		return gridTableViewer;
	}

	public IWorkbenchPartSite getSite() {
		return site;
	}

	public void setSite(IWorkbenchPartSite site) {
		this.site = site;
		if (site != null) {
			// the part's selection is the grid's: the page's selection listeners follow it
			site.setSelectionProvider(gridTableViewer);
		}
	}

	/**
	 * @param input the rows to show, as an array; null shows nothing
	 */
	public final void setInput(Object input) {
		gridTableViewer.setInput(input);
	}

	/**
	 * Sizes every column to its content.
	 */
	@Override
	public void pack() {
		for (GridEditorColumn column : columns) {
			column.pack();
		}
	}

	public final void addColumn(GridEditorColumn column) {
		columns.add(column);
	}

	public final int getNumberOfColumns() {
		return columns.size();
	}

	/**
	 * Disposes all columns.
	 */
	public final void clearColumns() {
		for (GridEditorColumn column : columns) {
			column.dispose();
		}
		columns.clear();
	}

	public void update(final GridEditorRow row, final String[] properties) {
		runOnUIThread(new Runnable() {
			public void run() {
				gridTableViewer.update(row, properties);
			}
		});
	}

	/**
	 * Redraws the rows, from any thread.
	 *
	 * @param properties the changed properties, or null for all
	 */
	public void update(final GridEditorRow[] rows, final String[] properties) {
		runOnUIThread(new Runnable() {
			public void run() {
				gridTableViewer.update(rows, properties);
			}
		});
	}

	public void refreshGridEditor() {
		runOnUIThread(new Runnable() {
			public void run() {
				getGrid().redraw();
			}
		});
	}

	/**
	 * Reads all shown rows again, from any thread.
	 */
	public final void refresh() {
		runOnUIThread(new Runnable() {
			public void run() {
				gridTableViewer.refresh();
			}
		});
	}

	public final void addSelectionChangedListener(ISelectionChangedListener listener) {
		gridTableViewer.addSelectionChangedListener(listener);
	}

	public final void removeSelectionChangedListener(ISelectionChangedListener listener) {
		gridTableViewer.removeSelectionChangedListener(listener);
	}

	public final void setSelection(ISelection selection) {
		gridTableViewer.setSelection(selection);
	}

	/**
	 * Runs at once on the UI thread, else posts it there; nothing runs once the grid is
	 * disposed.
	 */
	private void runOnUIThread(final Runnable runnable) {
		if (isDisposed()) {
			return;
		}
		if (getDisplay().getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!getGrid().isDisposed()) {
						runnable.run();
					}
				}
			});
		}
	}
}
