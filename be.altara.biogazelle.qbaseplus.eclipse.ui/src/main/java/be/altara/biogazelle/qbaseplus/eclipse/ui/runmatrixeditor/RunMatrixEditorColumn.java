/*
 * One column of the run matrix. It remembers its zero-based index and uses that index to ask each
 * RunMatrixEditorRow for this column's cell text and foreground colour. Cells are drawn by
 * RunMatrixCellRenderer with word wrap on, because a row's cell text spans several
 * newline-separated lines. The label provider also supplies the row header text, which it takes
 * from the row itself.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumn;
import be.altara.eclipse.ui.grideditor.CustomGridEditorColumnLabelProvider;
import be.altara.eclipse.ui.grideditor.GridEditor;
import be.altara.eclipse.ui.grideditor.GridEditorRow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Column in the RunMatrix.
 *
 */
public final class RunMatrixEditorColumn extends CustomGridEditorColumn {

	// ---------------------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Column index.
	 */
	private int $columnIndex;

	// ---------------------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new column in the given grid editor.
	 */
	public RunMatrixEditorColumn(GridEditor editor, int columnIndex) {
		// The index goes to the superclass too, which places the column in the editor.
		super(editor, SWT.NONE, columnIndex);

		ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS,
				"RunEditorColumn.GridColumnLabelProvider.getText()");
		ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS,
				"columnIndex: " + columnIndex);
		// Stored here because the label provider's methods get only the row element and need to
		// know which column to read from it.
		$columnIndex = columnIndex;

		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS,
				"RunEditorColumn.GridColumnLabelProvider.getText()");
	}

	@Override
	protected void initGridEditorColumn() {
		// The superclass setup runs first, and the renderer and wrap settings below then apply to
		// its grid column.
		super.initGridEditorColumn();

		getGridColumn().setCellRenderer(new RunMatrixCellRenderer());
		// Word wrap lets the multi-line well text show on several lines within the row height set
		// by the editor.
		getGridColumn().setWordWrap(true);
	}

	protected CustomGridEditorColumnLabelProvider createGridEditorColumnLabelProvider() {
		return new CustomGridEditorColumnLabelProvider() {

			public String getRowHeaderText(Object element) {
				assert (element instanceof RunMatrixEditorRow);

				// A null element falls back to the superclass header text.
				if (element != null)
					return ((RunMatrixEditorRow) element).getRowHeader();

				return super.getRowHeaderText(element);
			}

			public String getText(Object element) {
				ConsoleLogger.logStart(ConsoleLogger.LogLevel.LOOPS,
						"RunEditorColumn.GridColumnLabelProvider.getText()");
				ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS,
						"element: " + (element == null ? "NULL" : element.toString()));
				ConsoleLogger.log(ConsoleLogger.LogLevel.LOOPS,
						"index:   " + getColumnIndex());
				ConsoleLogger.logEnd(ConsoleLogger.LogLevel.LOOPS,
						"RunEditorColumn.GridColumnLabelProvider.getText()");

				assert (element instanceof GridEditorRow);
				if (element != null)
					return ((GridEditorRow) element).getColumnText(getColumnIndex());

				return super.getText(element);
			}

			public Color getForeground(Object element) {
				assert (element instanceof GridEditorRow);
				if (element != null) {
					// The row picks grey shades for excluded wells and otherwise defers to its
					// superclass.
					Color result = ((GridEditorRow) element)
							.getForeground(getColumnIndex());
					return result;
				}

				return super.getForeground(element);
			}
		};
	}

	public final int getColumnIndex() {
		return $columnIndex;
	}
}
