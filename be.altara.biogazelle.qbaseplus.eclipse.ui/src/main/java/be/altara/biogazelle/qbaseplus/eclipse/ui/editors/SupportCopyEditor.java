package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

/**
 * This interface represents a Editor that supports the Copy Action in the Menu
 */
public interface SupportCopyEditor {

	/**
	 * This method will copy the contents of this Editor to the Clipboard
	 */
	public void copyContentsToClipboard();

	/**
	 * @return True iff this EditorComposite can copy it contents at this time
	 */
	public boolean canCopy();
}
