/*
 * Builds icon resource paths as string constants. Each key joins ICONS_PREFIX, an enabled
 * ("etool16/") or disabled ("dtool16/") tool folder, an optional per-entity subfolder, a base name
 * and GIF_POSTFIX. The enabled and disabled keys for the same action differ only in that folder.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.resources;

public class UIImageKeys
{
    /**
     * Every key here is a compile-time constant expression, so it is inlined into the classes that
     * use it; changing a value means recompiling those classes too.
     */
    public static final String ICONS_PREFIX = "icons/full/"; //$NON-NLS-1$

    public static final String ENABLED_PREFIX = ICONS_PREFIX + "etool16/"; //$NON-NLS-1$
    public static final String DISABLED_PREFIX = ICONS_PREFIX + "dtool16/"; //$NON-NLS-1$

    public static final String GIF_POSTFIX = ".gif"; //$NON-NLS-1$
    public static final String PNG_POSTFIX = ".png"; //$NON-NLS-1$

    /**
     * For example NEW_ENABLED resolves to "icons/full/etool16/new.gif" and NEW_DISABLED to
     * "icons/full/dtool16/new.gif".
     */
    public static final String NEW_ENABLED = ENABLED_PREFIX + "new" //$NON-NLS-1$
        + GIF_POSTFIX;
    public static final String NEW_DISABLED = DISABLED_PREFIX + "new" //$NON-NLS-1$
        + GIF_POSTFIX;

    public static final String DELETE_ENABLED = ENABLED_PREFIX + "delete" //$NON-NLS-1$
        + GIF_POSTFIX;
    public static final String DELETE_DISABLED = DISABLED_PREFIX + "delete" //$NON-NLS-1$
        + GIF_POSTFIX;

    public static final String IMPORT_ENABLED = ENABLED_PREFIX + "import" //$NON-NLS-1$
        + GIF_POSTFIX;
    public static final String IMPORT_DISABLED = DISABLED_PREFIX + "import" //$NON-NLS-1$
        + GIF_POSTFIX;

    public static final String EXPORT_ENABLED = ENABLED_PREFIX + "export" //$NON-NLS-1$
        + GIF_POSTFIX;
    public static final String EXPORT_DISABLED = DISABLED_PREFIX + "export" //$NON-NLS-1$
        + GIF_POSTFIX;

    /**
     * Entity keys add a subfolder named after the entity, so this becomes
     * "icons/full/etool16/project/project.gif".
     */
    public static final String NEW_PROJECT_ENABLED = ENABLED_PREFIX
        + "project/" + "project" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$
    public static final String NEW_PROJECT_DISABLED = DISABLED_PREFIX
        + "project/" + "project" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$

    public static final String NEW_EXPERIMENT_ENABLED = ENABLED_PREFIX
        + "experiment/" + "experiment" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$
    public static final String NEW_EXPERIMENT_DISABLED = DISABLED_PREFIX
        + "experiment/" + "experiment" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Here the file name differs from the folder:
     * "icons/full/etool16/target/targetOfInterest.gif".
     */
    public static final String NEW_TARGET_ENABLED = ENABLED_PREFIX + "target/"
        + "targetOfInterest" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$
    public static final String NEW_TARGET_DISABLED = DISABLED_PREFIX
        + "target/" + "targetOfInterest" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$

    public static final String NEW_SAMPLE_ENABLED = ENABLED_PREFIX + "sample/"
        + "sample" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$
    public static final String NEW_SAMPLE_DISABLED = DISABLED_PREFIX
        + "sample/" + "sample" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$

    public static final String NEW_RUN_ENABLED = ENABLED_PREFIX + "run/"
        + "run" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$
    public static final String NEW_RUN_DISABLED = DISABLED_PREFIX + "run/"
        + "run" + GIF_POSTFIX; //$NON-NLS-1$ //$NON-NLS-2$
}
