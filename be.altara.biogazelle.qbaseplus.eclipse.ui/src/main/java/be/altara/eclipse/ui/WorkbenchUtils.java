package be.altara.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Shortcuts to the active workbench window, its shell, page and perspective.
 */
public final class WorkbenchUtils {

	/**
	 * Ids of the program's perspectives. They are interned String constants, and
	 * {@link WorkbenchUtils#getPerspectiveId()} hands back the interned id, so callers may
	 * compare with == as well as with equals.
	 */
	public static final class QbasePerspective {

		/** The classic perspective with the project explorer and the editors. */
		public static final String CLASSIC = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.perspective";

		/** The perspective of the analysis wizard. */
		public static final String ANALYSIS_WIZARD = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

		private QbasePerspective() {
		}
	}

	private WorkbenchUtils() {
	}

	/**
	 * @return the active workbench window; while none is active (a dialog has the focus, or
	 *         the workbench is starting), the first open window; null if there is none
	 */
	public static IWorkbenchWindow activeWindow() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
			if (windows.length > 0) {
				window = windows[0];
			}
		}
		return window;
	}

	/**
	 * @return the shell of the active workbench window, else the active shell of the display
	 */
	public static Shell shell() {
		IWorkbenchWindow window = activeWindow();
		if (window != null) {
			return window.getShell();
		}
		return Display.getDefault().getActiveShell();
	}

	/**
	 * @return the active page of the active window, or null
	 */
	private static IWorkbenchPage activePage() {
		IWorkbenchWindow window = activeWindow();
		return (window == null) ? null : window.getActivePage();
	}

	/**
	 * @return the id of the perspective of the active page, interned (see
	 *         {@link QbasePerspective}); null when no page or perspective is open
	 */
	public static String getPerspectiveId() {
		IWorkbenchPage page = activePage();
		IPerspectiveDescriptor perspective = (page == null) ? null : page.getPerspective();
		return (perspective == null) ? null : perspective.getId().intern();
	}

	/**
	 * @return the view with the given id in the active page, or null when that view is not open
	 *         or when called outside the UI thread (as the platform has no active window there)
	 */
	public static IViewPart getViewPart(String viewId) {
		IWorkbenchPage page = (Display.getCurrent() == null) ? null : activePage();
		return (page == null) ? null : page.findView(viewId);
	}
}
