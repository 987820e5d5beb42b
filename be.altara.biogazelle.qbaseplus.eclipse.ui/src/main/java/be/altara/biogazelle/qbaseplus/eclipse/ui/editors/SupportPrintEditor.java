package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

/**
 * Represents an Editor that supports the Print Action in the Menu
 */
public interface SupportPrintEditor {

	/**
	 * This method will print the contents of this Editor
	 */
	public void printContents();

	/**
	 * @return True iff the contents of this EditorComposite can be printed at
	 *         this time
	 */
	public boolean canPrint();
}
