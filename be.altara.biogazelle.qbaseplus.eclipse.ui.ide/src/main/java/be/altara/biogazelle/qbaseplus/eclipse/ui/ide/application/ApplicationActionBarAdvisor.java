/*
 * Builds the workbench window's menu bar and the actions behind it. The framework calls
 * makeActions first, which creates and registers actions and stores the ones the menus need in
 * fields. It then calls fillMenuBar, which reads those fields to build a Window menu and a Help
 * menu. The file and edit actions are registered but never added to a menu here, so they are
 * reached through key bindings and managed by the advisor.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.IDEPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.HelpContentsAction;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.ManualContentsAction;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.OpenWorkspaceAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * <div>
 * <p>
 * Overrides method ActionBarAdvisor.fillMenuBar to provide your own customized
 * menu bar (which replaces the menu bar that would otherwise be provided by the
 * workbench).
 * </p>
 * </div>
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    /**
     * Id given to the open-workspace action, so it can be found among the registered actions under
     * this id.
     */
    private static final String ID_OPENWORKSPACE_ACTION =
            "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.actions.openWorkspace";

    /**
     * These fields are set only in makeActions and read by the menu builders, so fillMenuBar
     * depends on makeActions having run first; ActionBarAdvisor.fillActionBars calls them in that
     * order.
     */
    private ActionFactory.IWorkbenchAction windowNewWindowAction;
    private ActionFactory.IWorkbenchAction windowResetPerspectiveAction;
    private ActionFactory.IWorkbenchAction windowPreferencesAction;
    private ActionFactory.IWorkbenchAction helpAboutAction;
    private ActionFactory.IWorkbenchAction helpContentAction;
    private ActionFactory.IWorkbenchAction qbaseManualContentAction;
    /**
     * Shortlist contribution items that expand, when the menu is shown, into entries for the
     * available perspectives and views.
     */
    private IContributionItem perspectiveList;
    private IContributionItem viewList;

    /**
     * @param configurer
     *            {@inheritDoc}
     */
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * @param menuBar
     *            {@inheritDoc}
     */
    @Override
    protected void fillMenuBar(IMenuManager menuBar) {
        // the following line installs a marker at the point in the list of
        // registered menus where the actions provided by plug-ins will appear.
        menuBar.add(new GroupMarker("additions"));

        // Window and Help are added after the "additions" marker, so plug-in menus contributed at
        // that marker appear to the left of both.
        menuBar.add(createWindowMenu());
        menuBar.add(createHelpMenu());
    }

    private MenuManager createWindowMenu() {
        MenuManager windowMenu =
                new MenuManager("Window", IWorkbenchActionConstants.M_WINDOW);
        windowMenu.add(windowNewWindowAction);
        windowMenu.add(new Separator());

        // The id "openPerspective" lets contributions target this submenu; the Show View submenu
        // below is created without an id.
        MenuManager openMenu =
                new MenuManager("Open Perspective", "openPerspective");
        openMenu.add(perspectiveList);
        windowMenu.add(openMenu);

        MenuManager showViewMenu = new MenuManager("Show View");
        showViewMenu.add(viewList);
        windowMenu.add(showViewMenu);

        windowMenu.add(windowResetPerspectiveAction);
        // The named separator gives contributions a slot between Reset Perspective and
        // Preferences.
        windowMenu.add(new Separator("additions"));
        windowMenu.add(windowPreferencesAction);

        return windowMenu;
    }

    private MenuManager createHelpMenu() {
        // The "&" makes H the mnemonic, and the M_HELP id lets contributions find this menu.
        MenuManager helpMenu =
                new MenuManager("&Help",
                                IWorkbenchActionConstants.M_HELP);
        helpMenu.add(helpContentAction);
        helpMenu.add(qbaseManualContentAction);
        // helpStart, helpEnd and, after the separator, MB_ADDITIONS are slots for contributed help
        // items; all of them sit above About, which stays last.
        helpMenu.add(new GroupMarker("helpStart"));
        helpMenu.add(new GroupMarker("helpEnd"));
        helpMenu.add(new Separator());
        helpMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        helpMenu.add(helpAboutAction);
        return helpMenu;
    }

    /**
     * Make actions for the 'main' set of actions.
     * 
     * @param window
     *            {@inheritDoc}
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void makeActions(IWorkbenchWindow window) {
        // FILE
        register(ActionFactory.CLOSE.create(window));
        // Registering keeps each action with the advisor, which disposes it, and lets its key
        // binding work even though no menu here shows it.
        register(ActionFactory.CLOSE_ALL.create(window));
        register(ActionFactory.SAVE.create(window));
        register(ActionFactory.SAVE_ALL.create(window));
        register(ActionFactory.IMPORT.create(window));
        register(ActionFactory.EXPORT.create(window));
        register(ActionFactory.PRINT.create(window));
        register(ActionFactory.QUIT.create(window));
        // opens another workspace
        final ActionFactory.IWorkbenchAction actionOpenWS = new OpenWorkspaceAction(window);
        // The action definition id ties the action to a command, so a key binding on that command
        // runs it.
        actionOpenWS.setId(ID_OPENWORKSPACE_ACTION);
        actionOpenWS.setActionDefinitionId("be.altara.biogazelle.qbaseplus.eclipse.ui.ide.switchOtherWorkspace");
        register(actionOpenWS);

        // EDIT
        register(ActionFactory.UNDO.create(window));
        register(ActionFactory.REDO.create(window));
        register(ActionFactory.CUT.create(window));
        register(ActionFactory.COPY.create(window));
        register(ActionFactory.PASTE.create(window));
        register(ActionFactory.DELETE.create(window));
        register(ActionFactory.RENAME.create(window));
        register(ActionFactory.SELECT_ALL.create(window));

        // WINDOW
        windowNewWindowAction = ActionFactory.OPEN_NEW_WINDOW.create(window);
        register(windowNewWindowAction);
        windowResetPerspectiveAction =
                ActionFactory.RESET_PERSPECTIVE.create(window);
        windowResetPerspectiveAction.setEnabled(true);
        register(windowResetPerspectiveAction);
        windowPreferencesAction = ActionFactory.PREFERENCES.create(window);
        register(windowPreferencesAction);

        // HELP
        helpContentAction = new HelpContentsAction(window);
        qbaseManualContentAction = new ManualContentsAction(window);

        // a customized images:
        helpContentAction.setImageDescriptor(IDEPlugin.getImageDescriptor(IDEImageKeys.HELP_ENABLED));
        // A separate disabled image makes the item show the dtool16 icon instead of the etool16
        // one while disabled.
        helpContentAction.setDisabledImageDescriptor(IDEPlugin.getImageDescriptor(IDEImageKeys.HELP_DISABLED));

        register(helpContentAction);
        helpAboutAction = ActionFactory.ABOUT.create(window);
        register(helpAboutAction);

        // MANUAL
        qbaseManualContentAction = new ManualContentsAction(window);
        qbaseManualContentAction.setImageDescriptor(IDEPlugin.getImageDescriptor(IDEImageKeys.BOOK_ICON));
        register(qbaseManualContentAction);

        // Created here so that both Window submenus have their contents by the time fillMenuBar
        // runs.
        perspectiveList =
                ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window);
        viewList = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
    }
}
