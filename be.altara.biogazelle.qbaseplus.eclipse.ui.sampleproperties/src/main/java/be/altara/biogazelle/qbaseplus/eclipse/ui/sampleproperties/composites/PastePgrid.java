package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.composites;

import be.altara.grid.PGrid;
import be.altara.grid.TransferObject;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

public class PastePgrid {

  /**
   * The clipboard is pgrid compatible when a transferobject is on the
   * clipboard (if the copy of pgrid is used)
   * 
   * @return true if the clipboard is containing pgrid compatible data
   */
  public static boolean isClipBoardContainingPgridCompatibleData(Display display) {

    // A Clipboard holds native resources, so it is disposed in finally even if getContents throws.
    Clipboard clipboard = new Clipboard(display);
    TransferObject transferObject;
    try {
      transferObject = (TransferObject) clipboard.getContents(PGrid.MemoryTransfer.getInstance());
    } finally {
      clipboard.dispose();
    }
    // Only data placed with PGrid.MemoryTransfer counts. Other clipboard content yields null, and
    // so false.
    if (transferObject != null) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * Also for robustness, the user has to select something in the pgrid to have
   * something to paste on
   * 
   * @return true if there is at least one cell selected in the grid
   */
  public static boolean isUserSelectingValidCell(Grid pgrid) {
    if (pgrid.getCellSelection().length > 0) {
      return true;
    }
    return false;
  }
}
