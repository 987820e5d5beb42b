package be.altara.eclipse.ui;

import org.eclipse.ui.IWorkbenchPartSite;

/**
 * The contents of a workbench part: it is told the part's site (to register context menus and
 * listen to the page), and it answers the part's copy, paste and print commands. By default it
 * supports none of them.
 */
public interface WorkbenchPartSite {

	/**
	 * @return the site, or null while none is set
	 */
	IWorkbenchPartSite getSite();

	/**
	 * @param site the site of the part, or null
	 */
	void setSite(IWorkbenchPartSite site);

	default boolean canCopy() {
		return false;
	}

	/**
	 * Copies the contents to the clipboard; does nothing unless {@link #canCopy()}.
	 */
	default void copyContentsToClipboard() {
	}

	default boolean canPaste() {
		return false;
	}

	/**
	 * Pastes the clipboard into the contents; does nothing unless {@link #canPaste()}.
	 */
	default void pasteContentsFromClipboard() {
	}

	default boolean canPrint() {
		return false;
	}

	/**
	 * Prints the contents; does nothing unless {@link #canPrint()}.
	 */
	default void printContents() {
	}
}
