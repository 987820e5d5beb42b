package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application;

/**
 * Convenience class holding the bundle-image-keys ("named" constants) that
 * are used to afford representations of, creating icons, etc.
 * <p>
 * Other bundles can use these keys (or, better say images registered with
 * these keys) as icon for menu's and button.
 * </p>
 */
public class IDEImageKeys {

    // prepare icon related definitions
    public static final String ICONS_PREFIX = "icons/full/";
    /**
     * etool16 holds the enabled icons and dtool16 the disabled ones. For example, COPY_ENABLED is
     * "icons/full/etool16/copy.gif".
     */
    public static final String ENABLED_PREFIX = ICONS_PREFIX + "etool16/";
    public static final String DISABLED_PREFIX = ICONS_PREFIX + "dtool16/";

    /**
     * These keys are bundle-relative paths passed to IDEPlugin.getImageDescriptor, so renaming or
     * moving an icon file breaks its key.
     */
    public static final String GIF_POSTFIX = ".gif";
    public static final String PNG_POSTFIX = ".png";

    // Icon paths for the actions.
    // The prefix and postfix indicate icon state and type.
    public static final String COPY_ENABLED =
            ENABLED_PREFIX + "copy" + GIF_POSTFIX;
    /**
     * Each disabled key uses the same file name as its enabled twin, only under the dtool16
     * folder.
     */
    public static final String COPY_DISABLED =
            DISABLED_PREFIX + "copy" + GIF_POSTFIX;

    public static final String CUT_ENABLED =
            ENABLED_PREFIX + "cut" + GIF_POSTFIX;
    public static final String CUT_DISABLED =
            DISABLED_PREFIX + "cut" + GIF_POSTFIX;

    public static final String DELETE_ENABLED =
            ENABLED_PREFIX + "delete" + GIF_POSTFIX;
    public static final String DELETE_DISABLED =
            DISABLED_PREFIX + "delete" + GIF_POSTFIX;

    public static final String HELP_ENABLED =
            ENABLED_PREFIX + "help" + GIF_POSTFIX;
    public static final String HELP_DISABLED =
            DISABLED_PREFIX + "help" + GIF_POSTFIX;

    public static final String PASTE_ENABLED =
            ENABLED_PREFIX + "paste" + GIF_POSTFIX;
    public static final String PASTE_DISABLED =
            DISABLED_PREFIX + "paste" + GIF_POSTFIX;

    public static final String REDO_ENABLED =
            ENABLED_PREFIX + "redo" + GIF_POSTFIX;
    public static final String REDO_DISABLED =
            DISABLED_PREFIX + "redo" + GIF_POSTFIX;

    public static final String UNDO_ENABLED =
            ENABLED_PREFIX + "undo" + GIF_POSTFIX;
    public static final String UNDO_DISABLED =
            DISABLED_PREFIX + "undo" + GIF_POSTFIX;

    public static final String PRINT_ENABLED =
            ENABLED_PREFIX + "print" + GIF_POSTFIX;
    public static final String PRINT_DISABLED =
            DISABLED_PREFIX + "print" + GIF_POSTFIX;

    // Icon for the manual
    public static final String BOOK_ICON =
            ICONS_PREFIX + "manual" + PNG_POSTFIX;
}
