/*
 * Abstract SWT grid editor that shows the amplification efficiency values of one experiment as a
 * table. Columns are computed values and standard errors, with editable columns added depending on
 * the experiment's calculated efficiency type. The constructor attaches listeners, builds columns
 * and then rows, gives the viewer a snapshot array of the rows and selects the first row.
 * Subclasses supply rows through addRow and attach their own listeners. On a content change only
 * the rows are rebuilt, later on the display thread, while the columns stay as first built.
 * Dispose works in the reverse order: listeners first, then rows and columns.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns.ComputedAeColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns.ComputedErrorColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns.EditableAeColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns.EditableErrorColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.columns.TargetColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.dnd.CopyAmplificationEfficiencies;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.ui.grideditor.CustomGridEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class AmplificationEfficiencyGrid extends CustomGridEditor
{
	// --------------------------------------------------------------------------
	// public static final fields
	// --------------------------------------------------------------------------

	public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.amplificationEfficiencyEditor"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// protected static final fields
	// --------------------------------------------------------------------------

	/* FIXME externalize */
	protected static final String COLUMN_HEADER_E = "E"; //$NON-NLS-1$
	/* FIXME externalize */
	protected static final String COLUMN_HEADER_SE = "SE(E)"; //$NON-NLS-1$

	// --------------------------------------------------------------------------
	// private field
	// --------------------------------------------------------------------------

	/**
	 * @basic
	 * @init null
	 */
	private Experiment $experiment = null;

	/**
	 * @basic
	 * @init new ArrayList<AmplificationEfficiencyGridRow>()
	 */
	private List<AmplificationEfficiencyGridRow> $rows = new ArrayList<AmplificationEfficiencyGridRow>();

	/**
	 * @init null
	 */
	private MenuManager $menuManager;

	// --------------------------------------------------------------------------
	// public constructor
	// --------------------------------------------------------------------------

	/**
	 * @pre experiment != null;
	 *		composite != null
	 * @post getExperiment() == experiment
	 */
	public AmplificationEfficiencyGrid(Composite parent, Experiment experiment)
	{
		super(parent, SWT.NONE);

		// Stored before anything is built, because column and row creation read the experiment's
		// efficiency type and content.
		$experiment = experiment;

		// Listeners are attached before any content exists. setInput must follow row creation,
		// because it receives an array built from the row list at that moment.
		addListeners();
		createAmplificationEfficiencyGrid();
		// The viewer gets an array copy of the row list, so rows added later appear only after
		// another setInput call, as in handleAmplificationEfficiencyGridContentChanged.
		setInput(getRowsArray());
		pack();
		// Selects the first row if there is one; with no rows the selection is set to null.
		setDefaultSelection();
	}

	// --------------------------------------------------------------------------
	// public void dispose
	// --------------------------------------------------------------------------

	@Override
    public void dispose()
	{
		// remove listeners
		removeListeners();

		// clear grid
		clearAmplificationEfficiencyGrid();

		// Rows are disposed and columns cleared before the superclass dispose runs.
		super.dispose();
	}

	// --------------------------------------------------------------------------
	// init ..
	// --------------------------------------------------------------------------

	@Override
    public void setSite(IWorkbenchPartSite site)
	{
		super.setSite(site);

		// The context menu is registered with the workbench only when a site is given and
		// initGridEditor has already created the menu manager; otherwise only the superclass call
		// takes effect.
		if (site != null && $menuManager != null)
			site.registerContextMenu(POPUP_MENU_ID, $menuManager, getGridTableViewer());
	}

	@Override
    protected void initGridEditor()
	{
		super.initGridEditor();

		// set grid properties
		getGrid().setLinesVisible(true);
		getGrid().setHeaderVisible(true);

		// create menu manager for context menu
		$menuManager = new MenuManager(null, POPUP_MENU_ID);
		// With remove-all-when-shown, the menu is emptied before each display and menuAboutToShow
		// refills it, so both group markers are recreated every time the menu opens.
		$menuManager.setRemoveAllWhenShown(true);
		$menuManager.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager menu)
			{
				// the groups defined here can be referenced in other plugins
				menu.add(new GroupMarker("export.ext")); //$NON-NLS-1$
				menu.add(new GroupMarker("additions")); //$NON-NLS-1$
			}
		});
		// The SWT menu is built from the manager and bound to the grid control, so it is the
		// grid's right-click menu.
		getGrid().setMenu($menuManager.createContextMenu(getGrid()));
	}


	// --------------------------------------------------------------------------
	// protected void createAmplificationEfficiencyGrid
	// --------------------------------------------------------------------------

	/**
	 * Creates this grid (columns and rows).
	 */
	protected void createAmplificationEfficiencyGrid()
	{
		createAmplificationEfficiencyGridColumns();
		createAmplificationEfficiencyGridRows();
	}

	protected void createAmplificationEfficiencyGridColumns()
	{
		assert getExperiment() != null;
		// Columns must be built on an empty grid. Content changes rebuild only rows, and columns
		// are cleared only in dispose, so this runs once per grid.
		assert getNumberOfColumns() == 0;

		GridColumnGroup columnGroupE = new GridColumnGroup(getGrid(), SWT.NONE);
		columnGroupE.setText(COLUMN_HEADER_E);

		GridColumnGroup columnGroupSE = new GridColumnGroup(getGrid(), SWT.NONE);
		columnGroupSE.setText(COLUMN_HEADER_SE);

		// The type may be null; the comparisons below are then true and all five columns are
		// added.
		AmplificationEfficiencyType type = getExperiment().calculatedAmplificationEfficiencyType.get();

		// add the common columns
		addColumn(new TargetColumn(this));
		addColumn(new ComputedAeColumn(this, columnGroupE));
		// Example: TARGET_AND_RUN_SPECIFIC gives three columns (target, computed E, computed
		// SE(E)). Any other type, null included, gives five, with an editable column after each
		// computed one in the same group.
		if (type != AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC)
			addColumn(new EditableAeColumn(this, columnGroupE));
		addColumn(new ComputedErrorColumn(this, columnGroupSE));
		if (type != AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC)
			addColumn(new EditableErrorColumn(this, columnGroupSE));
	}

	/**
	 * Subclasses fill the row list through addRow. This is called at construction and on every
	 * content change, each time after the list has been cleared.
	 */
	abstract void createAmplificationEfficiencyGridRows();

	// --------------------------------------------------------------------------
	// private void clearAmplificationEfficiencyGrid
	// --------------------------------------------------------------------------

	/**
	 * Clears this grid (columns and rows).
	 */
	private void clearAmplificationEfficiencyGrid()
	{
		// Rows are disposed before the columns are cleared.
		clearAmplificationEfficiencyGridRows();
		clearAmplificationEfficiencyGridColumns();
	}


	private void clearAmplificationEfficiencyGridRows()
	{
		// Each row is disposed before the list is emptied, so rows from an earlier build are
		// released and not merely dropped.
		for (AmplificationEfficiencyGridRow row : getRows())
			row.dispose();
		getRows().clear();
	}

	private void clearAmplificationEfficiencyGridColumns()
	{
		clearColumns();
	}


	// --------------------------------------------------------------------------
	// listeners
	// --------------------------------------------------------------------------

	abstract void addListeners();

	/**
	 * Counterpart of addListeners, called at the start of dispose before rows and columns are
	 * cleared.
	 */
	abstract void removeListeners();

	// --------------------------------------------------------------------------
	// view - public void setDefaultSelection
	// --------------------------------------------------------------------------

	/**
	 * Selects the first row, or clears the selection when there are no rows.
	 */
	public final void setDefaultSelection()
	{
		// Example: with rows [a, b] the selection becomes a; with no rows, setSelection receives
		// null rather than an empty selection.
		if (getRows().size() > 0)
			setSelection(new StructuredSelection(getRows().get(0)));
		else
			setSelection(null);
	}

	// --------------------------------------------------------------------------
	// view - protected void handleAmplificationEfficiencyGridContentChanged
	// --------------------------------------------------------------------------

	/**
	 * Rebuilds the rows asynchronously on the display thread, unless this grid is disposed.
	 */
	protected void handleAmplificationEfficiencyGridContentChanged()
	{
		// asyncExec queues the rebuild on the UI thread and returns at once, so the rows are not
		// rebuilt yet when this method returns.
		Display.getDefault().asyncExec(new Runnable() {

			public void run()
			{
				// The grid may be disposed between queuing and running; this check keeps a
				// disposed widget from being rebuilt.
				if (! isDisposed())
				{
					// clear the rows
					clearAmplificationEfficiencyGridRows();

					// create the rows
					createAmplificationEfficiencyGridRows();

					// update the input
					setInput(getRowsArray());

					// set the default selection
					setDefaultSelection();
				}
			}
		});
	}

	// --------------------------------------------------------------------------
	// read access to experiment and rows
	// --------------------------------------------------------------------------

	protected final Experiment getExperiment()
	{
		return $experiment;
	}

	protected final void addRow(AmplificationEfficiencyGridRow row)
	{
		// Appends to the live list; the viewer shows the new row only after the next setInput.
		$rows.add(row);
	}

	protected final List<AmplificationEfficiencyGridRow> getRows()
	{
		// Returns the live list, not a copy, so callers change the grid's rows directly.
		return $rows;
	}

	private AmplificationEfficiencyGridRow[] getRowsArray()
	{
		// Copies the list into a new array of the same size and order; for example, three rows
		// give an array of length three.
		AmplificationEfficiencyGridRow[] rows = new AmplificationEfficiencyGridRow[$rows.size()];
		for (int i = 0 ; i < rows.length ; i++)
			rows[i] = $rows.get(i);
		return rows;
	}

	public final MenuManager getMenuManager()
	{
		// Null until initGridEditor has run.
		return $menuManager;
	}

	// --------------------------------------------------------------------------
	// other
	// --------------------------------------------------------------------------

	public final void copyContentsToClipboard()
	{
		// Copies from the whole experiment, not from the grid rows or the current selection.
		CopyAmplificationEfficiencies.copyToClipboard(getGrid().getDisplay(), getExperiment());
	}
}
