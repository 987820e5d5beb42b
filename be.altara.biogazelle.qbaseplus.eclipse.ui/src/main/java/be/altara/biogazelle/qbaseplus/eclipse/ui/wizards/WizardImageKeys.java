package be.altara.biogazelle.qbaseplus.eclipse.ui.wizards;

/**
 * <p>
 * WizardImageKeys contains the paths of the banner images used by the new-wizards of this plugin.
 * Each key is relative to the plugin root, the form UIPlugin.getImageDescriptor expects. The
 * banner images are to be used for title images (typically the top banner) within wizards.
 * </p>
 */
public class WizardImageKeys {

    public static final String ICONS_PREFIX = "icons/full/";

    public static final String BANNER_PREFIX = ICONS_PREFIX + "wizban/";

    public static final String PNG_POSTFIX = ".png";

    public static final String NEW_PROJECT_BANNER = BANNER_PREFIX + "newproject_wiz" + PNG_POSTFIX;

    public static final String NEW_EXPERIMENT_BANNER = BANNER_PREFIX + "newexperiment_wiz" + PNG_POSTFIX;

    public static final String NEW_SAMPLE_BANNER = BANNER_PREFIX + "newsample_wiz" + PNG_POSTFIX;

    public static final String NEW_TARGET_BANNER = BANNER_PREFIX + "newtarget_wiz" + PNG_POSTFIX;

}
