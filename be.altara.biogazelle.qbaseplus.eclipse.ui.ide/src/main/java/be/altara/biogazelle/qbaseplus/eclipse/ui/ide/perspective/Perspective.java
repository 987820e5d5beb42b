/*
 * Builds the perspective's initial page layout by only making the editor area visible; no views or
 * folders are added here.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Eclipse Extension Point: Perspective. <br>
 * Only makes the editor area visible.
 */
public class Perspective implements IPerspectiveFactory {

    public static final String ID_PERSPECTIVE = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective";
    public static final String ID_VIEWS = "be.altara.biogazelle.qbaseplus.eclipse.ui.views";
    public static final String ID_PROJECT_EXPLORER = "be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.projectExplorerView";

    /**
     * {@inheritDoc}
     * 
     * @see IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
     */
    @Override
    public void createInitialLayout(final IPageLayout layout) {
        // The workbench calls this when the perspective is first opened or reset, so only the
        // editor area is shown.
        layout.setEditorAreaVisible(true);
    }
}
