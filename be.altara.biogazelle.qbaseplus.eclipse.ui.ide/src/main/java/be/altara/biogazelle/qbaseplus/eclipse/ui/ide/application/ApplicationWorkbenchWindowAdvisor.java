package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * <div>
 *
 * <p>
 * Advisor capable of altering/ advising the workbench window based on the
 * available information in context.
 * </p>
 *
 * </div>
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	/**
	 * {0} is the more specific part. For example, "Run1.rdml - Name" becomes "Run1.rdml - Name -
	 * /ws" once a workspace location is added.
	 */
	private static final String WINDOW_TITLE = "{0} - {1}";

	/**
	 * Listens to changes in the {@code :EditorPart}, changing the active
	 * {@code :IWorkbenchWindow} title for the default implementation.
	 */
	private IPropertyListener editorPropertyListener = new IPropertyListener() {
		@Override
		public void propertyChanged(Object source, int propId) {
			// Reacts only to title changes of the tracked editor, and recomputes only when the
			// text differs from the cached one.
			if (propId == IWorkbenchPartConstants.PROP_TITLE
					&& lastActiveEditor != null) {
				String newTitle = lastActiveEditor.getTitleToolTip();
				if (!lastEditorTitle.equals(newTitle)) {
					recomputeTitle();
				}
			}
		}
	};
	//
	private IAdaptable lastInput;
	/**
	 * Starts as "" instead of null so the equals call in the property listener cannot fail before
	 * the first title is computed.
	 */
	private String lastEditorTitle = "";
	private IEditorPart lastActiveEditor = null;
	private IPerspectiveDescriptor lastPerspective = null;
	private IWorkbenchPage lastActivePage;
	//
	// injected
	private ApplicationWorkbenchAdvisor workbenchAdvisor = null;

	/**
	 * @param advisor
	 *            {@code :ApplicationWorkbenchAdvisor} the workbench advisor
	 *            that provides the workspace location.
	 * @param wwc
	 *            {@code :IWorkbenchWindowConfigurer} the configurer provides
	 *            for the useful advise methods to influence the workbench
	 *            window.
	 */
	public ApplicationWorkbenchWindowAdvisor(
			ApplicationWorkbenchAdvisor advisor,
			IWorkbenchWindowConfigurer wwc) {
		super(wwc);
		this.workbenchAdvisor = advisor;
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	@Override
	public void preWindowOpen() {
		super.preWindowOpen();
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		// With the perspective bar hidden, the Window > Open Perspective menu is the way to switch
		// perspectives.
		configurer.setShowPerspectiveBar(false);
		configurer.setShowProgressIndicator(true);

		// Hooked before the window opens, so the first page and editor activations already update
		// the title.
		hookTitleUpdateListeners(configurer);
	}

	/**
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#postWindowOpen()
	 */
	public void postWindowOpen() {
		recomputeTitle();
	}

	public void postWindowRestore() throws WorkbenchException {
		cleanUpEditorArea();
	}

	/**
	 * Returns the actual title from the default window title
	 *
	 * @return {@code :String} the name of this workbench window.
	 */
	private String computeTitle() {
		// Without an active page the title is just the product name. It is "" when there is no
		// product or the product has no name, so callers never get null.
		IWorkbenchPage currentPage = getWindowConfigurer().getWindow()
				.getActivePage();
		IEditorPart currentEditor = null;
		if (currentPage != null) {
			currentEditor = currentPage.getActiveEditor();
		}

		String title = null;
		IProduct product = Platform.getProduct();
		if (product != null) {
			title = product.getName();
		}
		if (title == null) {
			title = "";
		}

		if (currentPage != null) {
			if (currentEditor != null) {
				// Cached so the property listener can tell whether the editor's title really
				// changed.
				lastEditorTitle = currentEditor.getTitleToolTip();
				title = MessageFormat.format(WINDOW_TITLE, lastEditorTitle,
						title);
			}
		}
		String workspaceLocation = getWorkbenchAdvisor().getWorkspaceLocation();
		if (workspaceLocation != null) {
			title = MessageFormat.format(WINDOW_TITLE, title,
					workspaceLocation.toString());
		}
		return title;
	}

	/**
	 * Recompute the title and set it on the window when it has changed.
	 */
	private void recomputeTitle() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		String oldTitle = configurer.getTitle();
		String newTitle = computeTitle();
		// setTitle is called only on a real change, which avoids needless title updates.
		if (!newTitle.equals(oldTitle)) {
			configurer.setTitle(newTitle);
		}
	}

	/**
	 * Conditionally recomputes the title depending on state updates.
	 */
	private void updateTitle() {
		IWorkbenchWindow window = getWindowConfigurer().getWindow();
		IWorkbenchPage currentPage = null;
		IEditorPart currentEditor = null;
		IPerspectiveDescriptor perspective = null;
		IAdaptable input = null;
		currentPage = window.getActivePage();
		if (currentPage != null) {
			currentEditor = currentPage.getActiveEditor();
			perspective = currentPage.getPerspective();
			input = currentPage.getInput();
		}

		// Compared by identity. When nothing has changed, the method returns early so the property
		// listener is not re-added.
		if (currentEditor == lastActiveEditor && currentPage == lastActivePage
				&& perspective == lastPerspective && input == lastInput) {
			return;
		}

		// Perspective or editor change -- update the window
		// Remove the listener from the old editor
		if (lastActiveEditor != null) {
			// Taken off the previous editor first, so at most one editor carries the listener and
			// stale editors cannot change the title.
			lastActiveEditor.removePropertyListener(editorPropertyListener);
		}

		// update the cache
		lastActiveEditor = currentEditor;
		lastActivePage = currentPage;
		lastPerspective = perspective;
		lastInput = input;

		if (currentEditor != null) {
			currentEditor.addPropertyListener(editorPropertyListener);
		}
		recomputeTitle();
	}

	private void hookTitleUpdateListeners(IWorkbenchWindowConfigurer configurer) {
		// page is activated and closed

		configurer.getWindow().addPageListener(new IPageListener() {
			public void pageActivated(IWorkbenchPage page) {
				updateTitle();
			}

			public void pageClosed(IWorkbenchPage page) {
				updateTitle();
			}

			public void pageOpened(IWorkbenchPage page) {
				// do nothing
			}
		});

		// perspective listener used to track all perspective activation,
		// saves and deactivation
		configurer.getWindow().addPerspectiveListener(new PerspectiveAdapter() {
			@Override
			public void perspectiveActivated(IWorkbenchPage page,
					IPerspectiveDescriptor perspective) {
				updateTitle();
			}

			@Override
			public void perspectiveSavedAs(IWorkbenchPage page,
					IPerspectiveDescriptor oldPerspective,
					IPerspectiveDescriptor newPerspective) {
				updateTitle();
			}

			@Override
			public void perspectiveDeactivated(IWorkbenchPage page,
					IPerspectiveDescriptor perspective) {
				updateTitle();
			}
		});

		// part listener is used to track all part activation, closing and edits
		// for editors on the active page
		configurer.getWindow().getPartService()
				.addPartListener(new IPartListener2() {
					// Only editor activations matter, since views never appear in the title.
					public void partActivated(IWorkbenchPartReference ref) {
						if (ref instanceof IEditorReference) {
							updateTitle();
						}
					}

					public void partBroughtToTop(IWorkbenchPartReference ref) {
						if (ref instanceof IEditorReference) {
							updateTitle();
						}
					}

					// Not limited to editors, because closing any part can change the active
					// editor and the page.
					public void partClosed(IWorkbenchPartReference ref) {
						updateTitle();
					}

					public void partDeactivated(IWorkbenchPartReference ref) {
						// do nothing
					}

					public void partOpened(IWorkbenchPartReference ref) {
						// do nothing
					}

					public void partHidden(IWorkbenchPartReference ref) {
						// do nothing
					}

					public void partVisible(IWorkbenchPartReference ref) {
						// do nothing
					}

					public void partInputChanged(IWorkbenchPartReference ref) {
						// do nothing
					}
				});
	}

	private ApplicationWorkbenchAdvisor getWorkbenchAdvisor() {
		return this.workbenchAdvisor;
	}
}
