/*
 * Shows one run's wells as an editable grid: one column per plate column and one row per plate
 * row, with headers from ColumnHeaderMapping and RowHeaderMapping. The constructor builds columns,
 * then rows, feeds the rows in as input, packs the grid, selects the first cell and sizes the
 * rows. It also registers a listener on two counters of the run's experiment, and onDispose must
 * remove it. The property-selection bitmask set here is read by each RunMatrixEditorRow to decide
 * which well properties a cell lists. Changing it resizes the rows to fit. A mouse handler turns
 * clicks in the column header band into whole-column selections.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunUtil;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.WellPositionMapping;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.grideditor.CustomGridEditor;
import be.altara.eclipse.ui.grideditor.GridEditorRow;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * GridEditor which consists of PlateWells.
 */
public class RunMatrixEditor extends CustomGridEditor {

	// ---------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------

	private final static int MAX_COLUMN_WIDTH = 80;

	// ---------------------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Current run.
	 */
	private Run $run;

	/**
	 * The user's property selection
	 */
	private int $propertySelection = 62;

	/**
	 * Rows.
	 */
	private List<RunMatrixEditorRow> $rows = new ArrayList<RunMatrixEditorRow>();

	/**
	 * Allows to update in the Runeditor
	 */
	private boolean $canUpdate;

	// ---------------------------------------------------------------------------------------------------------
	// Listeners
	// ---------------------------------------------------------------------------------------------------------

	private Listener<Event> $runListener = new Listener<Event>() {
		// Fires when the experiment changes or a calculation finishes, and redraws the grid with
		// the wells' current values.
		@Override
		public void beedChanged(Event evt) {
			ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
					"RunMatrixEditor.$runListener.beedChanged()");
			refreshGridEditor();
			ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
					"RunMatrixEditor.$runListener.beedChanged()");
		}
	};

	// ---------------------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Create a new GridEditor for a Run.
	 */
	public RunMatrixEditor(Composite parent, Run run) {
		super(parent, SWT.NONE);
		$canUpdate = true;
		$run = run;

		// The same listener is added to both counters. The identical pair of removals in onDispose
		// keeps it from outliving the editor.
		$run.experiment.getOne().experimentChangedCounter.addListener($runListener);
		$run.experiment.getOne().calculationFinishedCounter.addListener($runListener);

		// Columns and rows must exist before setInput. Row height is computed last, from the
		// property selection.
		createRunEditorColumns();
		createRunEditorRows();
		setInput(getRowsArray());
		pack();
		setDefaultSelection();
		calculateGridRowHeight();

		getGrid().addMouseListener(new MouseAdapter() {

			/**
			 * If user clicks on the column header, select the corresponding column.
			 */
			@Override
			public void mouseDown(final MouseEvent e) {
				// Only presses inside the column header band are handled here. Presses on ordinary
				// cells are left to the grid.
				if (e.y < getGrid().getHeaderHeight()){
					// Deferred with asyncExec, so the runnable runs after the current mouse event
					// has been fully dispatched.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// Only a Shift-click replaces this value, with the focus cell's column
							// as the range anchor.
							int anchor = Integer.MAX_VALUE;
							Point p = new Point(e.x, e.y);
							// if a cell is clicked, and the ctrl-key is pressed then the cell is either
							// selected or deselected
							if (e.stateMask == SWT.MOD1) {
							} else if (e.stateMask == SWT.MOD2) {
								anchor = getGrid().getFocusCell().x;
							} else if (p.x < getGrid().getRowHeaderWidth() && p.y < getGrid().getHeaderHeight()) {
							} else {
								// Every selected cell is deselected, so the click leaves only the
								// new column selected.
								Point[] selection = getGrid().getCellSelection();
								for (int i = 0; i < selection.length; ++i) {
									getGrid().deselectCell(selection[i]);
								}
							}
							// if a cell was clicked
							if (p != null) {
								GridColumn col = getGrid().getColumn(p);
								if (col != null) {
									int newSelection = getGrid().indexOf(col);
									if (e.stateMask == SWT.MOD2) {
										// The loop runs from the smaller to the larger of anchor
										// and new index. Anchor 2 with a click on column 5 selects
										// 2 to 5, and a click on column 0 selects 0 to 2.
										int start = anchor;
										int end = anchor;
										if (newSelection < start) {
											start = newSelection;
										}
										if (newSelection > end) {
											end = newSelection;
										}
										for (int i = start; i <= end; ++i) {
											getGrid().selectColumn(i);
										}
									} else {
										// A plain click also moves the focus column and focus row,
										// which later Shift-clicks use as their anchor.
										getGrid().selectColumn(newSelection);
										getGrid().setFocusColumn(getGrid().getColumn(newSelection));
										GridItem[] items = getGrid().getSelection();
										getGrid().setFocusItem(items[0]);
									}
									// A synthetic selection event tells selection listeners about
									// the change, since setting the selection in code does not
									// notify them.
									getGrid().notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
								}
							}
						}
					});
				}
			}
		});
	}

	// ---------------------------------------------------------------------------------------------------------
	// GridEditor API
	// ---------------------------------------------------------------------------------------------------------

	protected void initGridEditor() {
		// Cell selection must be on, because getWellSelection reads getCellSelection.
		getGrid().setCellSelectionEnabled(true);
		getGrid().setLinesVisible(true);
		getGrid().setHeaderVisible(true);
		getGrid().setRowHeaderVisible(true);
		getGrid().setRowsResizeable(true);
	}

	/**
	 * @see be.altara.eclipse.ui.grideditor.CustomGridEditor#onDispose()
	 */
	@Override
	public final void onDispose() {
		// Listeners are removed before $run is cleared, because the removal reaches the experiment
		// through $run.
		super.onDispose();

		$run.experiment.getOne().experimentChangedCounter.removeListener($runListener);
		$run.experiment.getOne().calculationFinishedCounter.removeListener($runListener);

		// getRun returns null from here on.
		$run = null;
	}

	/**
	 * @see be.altara.eclipse.ui.grideditor.GridEditor#refreshGridEditor()
	 */
	@Override
	public final void refreshGridEditor() {
		super.refreshGridEditor();
		super.refresh();
	}

	// ---------------------------------------------------------------------------------------------------------
	// Grid columns + rows around grid items
	// ---------------------------------------------------------------------------------------------------------

	private void createRunEditorColumns() {
		// Meant to run once, on an editor that has no columns yet.
		assert getRun() != null;
		assert getNumberOfColumns() == 0;

		RunMatrixEditorColumn newCol = null;
		// Built from the run's own dimensions, so the headers match the same shape rules the row
		// mapping uses.
		ColumnHeaderMapping columnMapping = new ColumnHeaderMapping(getRun().getNumberOfRows(),
				getRun().getNumberOfColumns());
		for (int colIdx = 0; colIdx < getRun().getNumberOfColumns(); colIdx++) {
			newCol = new RunMatrixEditorColumn(this, colIdx);
			newCol.setMaxColumnWidth(MAX_COLUMN_WIDTH);
			newCol.setText(columnMapping.getHeader(colIdx));
			addColumn(newCol);
		}
	}

	private void createRunEditorRows() {
		assert getRun() != null;
		assert getRows().size() == 0;

		// Translates the grid's row-major index into the string position that RunUtil.findWell
		// looks up.
		WellPositionMapping positionMapping = RunUtil.getWellPositionMapping(getRun());
		RunMatrixEditorRow new1536Row = null;
		RunMatrixEditorRow newRow = null;
		RowHeaderMapping rowMapping = new RowHeaderMapping(getRun().getNumberOfRows(),
				getRun().getNumberOfColumns());
		// for each row
		for (int rowIdx = 0; rowIdx < getRun().getNumberOfRows(); rowIdx++) {
			String header = rowMapping.getHeader(rowIdx);
			newRow = new RunMatrixEditorRow(header);
			newRow.setGridEditor(this);

			// for each column
			for (int colIdx = 0; colIdx < getRun().getNumberOfColumns(); colIdx++) {
				// Row-major index: with 12 columns, row 1 and column 3 give position 15.
				int position = rowIdx * (Long.valueOf(getRun().getNumberOfColumns()).intValue()) + colIdx;
				String wellPosition = positionMapping.getStringPosition(position);
				// Whatever findWell returns is stored in that column slot. getWellSelection and
				// the row's text code both skip null wells.
				Well well = RunUtil.findWell(wellPosition, getRun());
				newRow.addWell(well);
			}

			getRows().add(newRow);
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	// Grid selection
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Returns current cell selection as wells / samples.
	 */
	public final List<Well> getWellSelection() {
		assert getGrid() != null;

		List<Well> result = new ArrayList<Well>();
		RunMatrixEditorRow row = null;
		// Each point holds the column in x and the row in y.
		Point[] selectedRunCells = getGrid().getCellSelection();
		for (Point rcPoint : selectedRunCells) {
			row = getRow(rcPoint.y);
			assert row != null;
			Well well = row.getColumnWell(rcPoint.x);
			// Cells with no well are left out, so the list can be shorter than the selection.
			if (well != null)
				result.add(well);
		}
		return result;
	}

	/**
	 * Set default selection.
	 */
	private void setDefaultSelection() {
		// The first cell is selected on open, so the grid starts with a selection.
		getGridTableViewer().getGrid().selectCell(new Point(0, 0));
	}

	// ---------------------------------------------------------------------------------------------------------
	// Property
	// ---------------------------------------------------------------------------------------------------------

	public final Run getRun() {
		return $run;
	}

	/**
	 * Change combination of selected properties.
	 */
	public final void setPropertySelection(int newSelection) {
		// Only a real change triggers the costly resize and refresh.
		if ($propertySelection != newSelection) {
			$propertySelection = newSelection;
			calculateGridRowHeight();
			refresh();
		}
	}

	/**
	 * Recalculate grid row height.
	 */
	public final void calculateGridRowHeight() {
		int propertyCount = WellUtils.getPropertyCount($propertySelection);
		int lineHeight = Utils.getGCLineHeight(getGrid());
		// One text line per selected property, plus two pixels. A count of zero still reserves one
		// line. For example, 3 properties at a 15-pixel line height give 47.
		getGrid().setItemHeight((propertyCount == 0 ? 1 : propertyCount) * lineHeight + 2);
	}

	/**
	 * Retrieve the current property selection.
	 */
	public final int getPropertySelection() {
		return $propertySelection;
	}

	// ---------------------------------------------------------------------------------------------------------
	// References
	// ---------------------------------------------------------------------------------------------------------

	private RunMatrixEditorRow getRow(int rowIndex) {
		// An out-of-range index gives null rather than an exception.
		return (rowIndex >= 0 && rowIndex < $rows.size()) ? $rows.get(rowIndex)
				: null;
	}

	/**
	 * setInput takes an array, so the row list is copied in order.
	 */
	private RunMatrixEditorRow[] getRowsArray() {
		RunMatrixEditorRow[] result = new RunMatrixEditorRow[$rows.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = $rows.get(i);
		return result;
	}

	private List<RunMatrixEditorRow> getRows() {
		return $rows;
	}

	// ---------------------------------------------------------------------------------------------------------
	// Update API.
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * @see be.altara.eclipse.ui.grideditor.CustomGridEditor#update(be.altara.eclipse.ui.grideditor.GridEditorRow,
	 *      java.lang.String[])
	 */
	@Override
	public void update(GridEditorRow row, String[] columnText) {
		ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS,
				"RunMatrixEditor.update() $canUpdate: " + $canUpdate);

		// Updates are forwarded only while $canUpdate is set. The constructor sets it to true.
		if ($canUpdate) {
			ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL,
					"RunMatrixEditor.update()");

			super.update(row, columnText);
		}
	}

	/**
	 * @see be.altara.eclipse.ui.grideditor.CustomGridEditor#update(be.altara.eclipse.ui.grideditor.GridEditorRow[],
	 *      java.lang.String[])
	 */
	@Override
	public void update(GridEditorRow[] rows, String[] columnText) {
		ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS,
				"RunMatrixEditor.update() $canUpdate: " + $canUpdate);

		// Same gate as the single-row update, for a batch of rows.
		if ($canUpdate) {
			ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL,
					"RunMatrixEditor.update()");

			super.update(rows, columnText);
		}
	}
}
