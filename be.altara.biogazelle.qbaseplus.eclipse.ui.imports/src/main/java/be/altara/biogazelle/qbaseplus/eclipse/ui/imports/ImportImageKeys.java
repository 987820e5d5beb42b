package be.altara.biogazelle.qbaseplus.eclipse.ui.imports;

/**
 *         <p>
 *         ImportImageKeys contains the paths of the images used by the import
 *         wizards.
 *         Each of these image keys is prefixed by the icons/full directory.
 *         The images under etool16 are intended for the "enabled" use
 *         within the UI.
 *         The banner images are to be used for title images (typically the
 *         top banner) within wizards.
 *         </p>
 */
public class ImportImageKeys {

    /**
     * Every key below is relative to the plugin root, the form ImportPlugin.getImageDescriptor
     * expects.
     */
    public static final String ICONS_PREFIX = "icons/full/";

    public static final String ENABLED_PREFIX = ICONS_PREFIX + "etool16/";

    public static final String BANNER_PREFIX = ICONS_PREFIX + "wizban/";

    public static final String GIF_POSTFIX = ".gif";

    public static final String PNG_POSTFIX = ".png";

    /**
     * The experiment, run, samples and targets keys all resolve to the same two files, e.g.
     * "icons/full/etool16/import_wiz.gif" and "icons/full/wizban/import_wiz.png". Giving one
     * wizard its own image needs a new file name here.
     */
    public static final String IMPORT_EXPERIMENT = ENABLED_PREFIX + "import_wiz" + GIF_POSTFIX;

    public static final String IMPORT_EXPERIMENT_BANNER = BANNER_PREFIX + "import_wiz" + PNG_POSTFIX;

    public static final String IMPORT_RUN = ENABLED_PREFIX + "import_wiz" + GIF_POSTFIX;

    public static final String IMPORT_RUN_BANNER = BANNER_PREFIX + "import_wiz" + PNG_POSTFIX;

    public static final String IMPORT_SAMPLES = ENABLED_PREFIX + "import_wiz" + GIF_POSTFIX;

    public static final String IMPORT_SAMPLES_BANNER = BANNER_PREFIX + "import_wiz" + PNG_POSTFIX;

    public static final String IMPORT_TARGETS = ENABLED_PREFIX + "import_wiz" + GIF_POSTFIX;

    public static final String IMPORT_TARGETS_BANNER = BANNER_PREFIX + "import_wiz" + PNG_POSTFIX;

    public static final String IMPORT_ICON = ENABLED_PREFIX + "import" + GIF_POSTFIX;

}
