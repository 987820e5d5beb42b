package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

/**
 * Represents an Editor that supports the Paste Action in the Menu
 */
public interface SupportPasteEditor {

	/**
	 * This method will paste stuff from the Clipboard into this EditorComposite
	 */
	public void pasteContentsFromClipboard();

	/**
	 * @return True iff this EditorComposite can paste at this time
	 */
	public boolean canPaste();
}
