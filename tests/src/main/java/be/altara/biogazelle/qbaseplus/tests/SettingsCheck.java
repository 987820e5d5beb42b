package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;

/**
 * L6: what ConfigurationUtil answers for the XIO URL, given as the system property qpcr.it.expectedXioUrl by XioIT
 * (the value its qbasedev.ini holds, or the built-in default when there is no such file).
 */
public final class SettingsCheck implements Runnable {

    @Override
    public void run() {
        Check.equal(System.getProperty("qpcr.it.expectedXioUrl"), ConfigurationUtil.getXioUrl(), "XioUrl");
        Check.that(ConfigurationUtil.getManualPdfUrl().startsWith("https://"), "the keys not in the file keep their defaults");
    }
}
