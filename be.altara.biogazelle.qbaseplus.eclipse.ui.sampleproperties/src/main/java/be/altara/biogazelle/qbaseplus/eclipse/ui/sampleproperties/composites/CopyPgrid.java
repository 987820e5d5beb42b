package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.composites;

import be.altara.grid.PGrid;

import org.eclipse.swt.graphics.Point;

/**
 * Static helpers that read the grid's current cell selection. Each point holds the column in x and
 * the row in y. Only the first and last points are used, as the two ends of the selection.
 */
public class CopyPgrid {

  /**
   * This method activates the PGrid action.
   * To know if a given action is ok, see the canaction method
   * 
   * NOTICE: activate action with precaution
   * 
   * @param pgrid
   *          the table that you want to interact with
   */
  public static void copyToClipboard(PGrid pgrid) {
    // We have to copy only once
    Point[] cellSelection = pgrid.getViewer().getGrid().getCellSelection();
    // we must find what user wants to copy (row or column, maybe only 1 cell )
    // user is selecting more then one cell
    if (CopyPgrid.userSelectedMoreThenOneCell(pgrid)) {
      //-- we have to decide if we copy the rows or the columns --// 
      // user is selecting a row
      if (CopyPgrid.isUserSelectingRow(cellSelection)) {
        // For a row, the row is the first cell's y and the columns run from first x to last x. For
        // example, (2,5)..(4,5) copies row 5, columns 2 to 4.
        pgrid.copyRowRange(cellSelection[0].y, cellSelection[0].x, cellSelection[cellSelection.length - 1].x);
      }
      // user is selecting a column
      else {
        // For a column, the column is the first cell's x and the rows run from first y to last y.
        pgrid.copyColumnRange(cellSelection[0].x, cellSelection[0].y, cellSelection[cellSelection.length - 1].y);
      }
    }
    // user is selecting a cell
    else {
      // A single cell is copied as a column range of length one. At least one cell must be
      // selected, otherwise cellSelection[0] throws.
      pgrid.copyColumnRange(cellSelection[0].x, cellSelection[0].y, cellSelection[0].y);
    }

  }

  /**
   * checks if the given grid has a user selection of more then one cell
   * 
   * @param pgrid
   *          to check
   * @return true is if the user selection contains more then one cell
   */
  public static boolean userSelectedMoreThenOneCell(PGrid pgrid) {
    // This asks the grid each time, so it reflects the selection at the moment of the call.
    Point[] cellSelection = pgrid.getViewer().getGrid().getCellSelection();
    if (cellSelection.length > 1) {
      return true;
    }
    return false;
  }

  /**
   * this method checks if the user has selected a rectangle or not
   * 
   * @param pgrid
   *          to check
   * @return true is the user selection contains a square shape
   */
  public static boolean selectionIsSquare(PGrid pgrid) {
    if (CopyPgrid.userSelectedMoreThenOneCell(pgrid)) {
      Point[] cellSelection = pgrid.getViewer().getGrid().getCellSelection();
      // True only when both x and y grow from first to last point, meaning the selection spans
      // several rows and columns. For example, (1,1)..(3,2) gives true and (1,1)..(3,1) gives
      // false.
      if (cellSelection[cellSelection.length - 1].x > cellSelection[0].x
          && cellSelection[cellSelection.length - 1].y > cellSelection[0].y) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * if user selected at least 1 cell
   * 
   * @param pgrid
   *          to check
   * @return true is the given {@link PGrid} has one cell selected or more
   */
  public static boolean isUserSelectingSomething(PGrid pgrid) {
    if (pgrid.getViewer().getGrid().getCellSelection().length > 0) {
      return true;
    }
    return false;
  }

  /**
   * This method checks if the cell selection contains a cell storing an error
   * 
   * @param pgrid
   *          to check
   * @return true if a selected cell is storing an error, else false
   */
  public static boolean isCellSelectionContainingAnErrorCell(PGrid pgrid) {
    return pgrid.isSelectionArrayContainingAnErrorCell(pgrid.getViewer().getGrid().getCellSelection());
  }

  /**
   * this method checks if the user is selecting a row or a column
   * a selection of 1 cell will result in false (column)
   * 
   * = precondition: the selection contains at least 1 cell
   * 
   * @param selection
   *          the selection out of the pgrid {@link Grid}
   * @return true is the user is selecting a row, false if he is selecting a column
   */
  private static boolean isUserSelectingRow(Point[] selection) {
    // Only the first and last x are compared. A single cell or a vertical run gives false and is
    // treated as a column.
    if (selection[selection.length - 1].x > selection[0].x) {
      return true;
    }
    return false;
  }
}
