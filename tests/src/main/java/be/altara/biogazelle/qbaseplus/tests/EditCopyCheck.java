/*
 * Opens the demo quick guide result table from the project explorer, puts a known marker string on
 * the clipboard, runs Edit > Copy and reads the clipboard back as text. The copy counts only if
 * that text is present, differs from the marker and spans more than one line. Any exception
 * becomes an AssertionError, and the finally block closes the editors whether the check passes or
 * fails.
 */
package be.altara.biogazelle.qbaseplus.tests;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.ui.PlatformUI;

/**
 * H1: Edit > Copy in the result table of the demo "quick guide" experiment (opened from the project explorer) puts
 * the table on the clipboard as text, with the experiment's targets in it.
 */
public final class EditCopyCheck implements Runnable {

    @Override
    public void run() {
        try {
            ExplorerSupport.explorer();
            ExplorerSupport.select(ExplorerSupport.node("Demo project", "Experiments", "quick guide", "Analysis", "Result table"));
            ExplorerSupport.run("be.altara.biogazelle.qbaseplus.eclipse.ui.commands.openNode");
            ExplorerSupport.until(() -> Workbench.ui(() -> ExplorerSupport.page().getActiveEditor() != null), "the result table");
            Workbench.ui(() -> {
                Clipboard clipboard = new Clipboard(PlatformUI.getWorkbench().getDisplay());
                // Seeding the marker first means text left on the clipboard from earlier cannot
                // pass the check. Each Clipboard is disposed once used because it holds a native
                // resource.
                clipboard.setContents(new Object[] { "nothing" }, new TextTransfer[] { TextTransfer.getInstance() });
                clipboard.dispose();
                return null;
            });
            ExplorerSupport.run("org.eclipse.ui.edit.copy");
            String text = Workbench.ui(() -> {
                Clipboard clipboard = new Clipboard(PlatformUI.getWorkbench().getDisplay());
                try {
                    return (String) clipboard.getContents(TextTransfer.getInstance());
                } finally {
                    clipboard.dispose();
                }
            });
            Check.that(text != null && !text.equals("nothing") && text.contains("\n"), "the result table is copied: " + text);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }
}
