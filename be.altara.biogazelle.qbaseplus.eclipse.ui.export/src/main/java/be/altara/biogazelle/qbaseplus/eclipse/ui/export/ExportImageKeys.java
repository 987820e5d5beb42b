/*
 * Holds the plug-in relative image paths that the export wizards pass to
 * ExportPlugin.getImageDescriptor, one toolbar icon and one wizard banner per export kind. Each
 * path is built from a shared prefix, a folder and a file suffix. As written, every icon key
 * resolves to the same GIF and every banner key to the same PNG, so a wizard showing any of these
 * keys gets identical artwork.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export;

public class ExportImageKeys {
    /**
     * Root folder for all keys, relative to the plug-in bundle; changing it moves every icon and
     * banner at once.
     */
    public final static String ICONS_PREFIX              = "icons/full/";

    /**
     * Folder for the small enabled tool icons; ICONS_PREFIX + "etool16/" gives
     * "icons/full/etool16/".
     */
    public final static String ENABLED_PREFIX            = ICONS_PREFIX + "etool16/";

    /**
     * Folder for the larger wizard banner images shown at the top of wizard pages.
     */
    public final static String BANNER_PREFIX             = ICONS_PREFIX + "wizban/";

    /**
     * Suffix used by every icon key below.
     */
    public final static String GIF_POSTFIX               = ".gif";

    /**
     * Suffix used by every banner key below.
     */
    public final static String PNG_POSTFIX               = ".png";

    /**
     * Resolves to "icons/full/etool16/export_wiz.gif"; each icon key below has this same value.
     */
    public final static String EXPORT_CNRQ               = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    /**
     * Resolves to "icons/full/wizban/export_wiz.png"; each banner key below has this same value.
     */
    public final static String EXPORT_CNRQ_BANNER        = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_ALL                = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_ALL_BANNER         = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;

    public final static String EXPORT_EXPERIMENT         = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_EXPERIMENT_BANNER  = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_EXPERIMENT_PROPERTIES  = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_EXPERIMENT_PROPERTIES_BANNER = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_EXPERIMENT_SETTINGS         = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_EXPERIMENT_SETTINGS_BANNER  = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_SAMPLES            = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_SAMPLES_BANNER     = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_TARGETS            = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_TARGETS_BANNER     = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_RDML               = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_RDML_BANNER        = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_RAW_DATA           = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_RAW_DATA_BANNER    = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_NORMALIZATION_FACTORS = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_NORMALIZATION_FACTORS_BANNER    = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    
    public final static String EXPORT_REPLICATES    = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_REPLICATES_BANNER    = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
   
    public final static String EXPORT_REFERENCE_TARGET_STABILITIES    = ENABLED_PREFIX + "export_wiz" + GIF_POSTFIX;
    
    public final static String EXPORT_REFERENCE_TARGET_STABILITIES_BANNER    = BANNER_PREFIX + "export_wiz" + PNG_POSTFIX;
    

}
