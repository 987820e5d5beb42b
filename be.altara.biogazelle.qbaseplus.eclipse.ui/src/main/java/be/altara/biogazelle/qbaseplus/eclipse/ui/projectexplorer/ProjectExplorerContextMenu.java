package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.part.ViewPart;

/**
 * {@link ProjectExplorerContextMenu} is the ContextMenu of the project explorer.
 * <p>
 * The {@link MenuManager} is constructed by passing in a {@link ViewPart} instance,
 * which can be retrieved afterwards through {@link #getView()}.
 * </p>
 */
public final class ProjectExplorerContextMenu extends MenuManager {
	/**
	 * Passed as this menu manager's ID in the constructor.
	 */
	public static final String ID =
		"be.altara.biogazelle.qbaseplus.eclipse." +
	    "ui.projectexplorer.projectExplorerView";
	
	/**
	 * Assigned only in the constructor, and getView returns it unchanged.
	 */
	private ViewPart view;
	
	/**
	 * Create a new {@link ProjectExplorerContextMenu} for the given {@link ViewPart} instance.
	 * @param aView the {@link ViewPart} instance to which the {@link ProjectExplorerContextMenu} 
	 * 				will be attached
	 */
	public ProjectExplorerContextMenu(ViewPart aView) {
		// A null text gives the menu no label, as a pop-up menu needs none.
		super(null, ID);
		
		// preconditions
		assert aView != null;
		
		// initialization
		this.view = aView;
		
		// initialize the project explorer context menu
		init();
	}
	
	/**
	 * Initialize the {@link ProjectExplorerContextMenu}.
	 */
	private void init() {
		// removes all items from the menu when it's shown so that the menu has to be filled when it's launched
		this.setRemoveAllWhenShown(true);
	}
	
	/**
	 * Retrieves the attached {@link ViewPart} instance to the {@link ProjectExplorerContextMenu}
	 * @return the attached {@link ViewPart} instance to this {@link ProjectExplorerContextMenu}
	 */
	public final ViewPart getView() {
		return view;
	}

}
