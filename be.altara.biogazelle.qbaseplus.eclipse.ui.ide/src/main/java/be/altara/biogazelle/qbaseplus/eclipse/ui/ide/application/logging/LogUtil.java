package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.logging;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;
import be.altara.biogazelle.qbaseplus.licensing.VersionUtil;
import be.altara.eclipse.licensing.client.hostinfo.Util;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that write startup diagnostics to the log.
 */
public class LogUtil {

    private static final Logger logger = LoggerFactory.getLogger(LogUtil.class);

    /**
     * Writes application related information to the log file :
     * <ul>
     * <li>version information
     * <li>operating system / bitness
     * </ul>
     */
    public static void logVersionInfo() {
        // The version number is fixed in code; only the build stamp and the bundle version below
        // come from runtime data.
        logger.info("qbase+ version: 3.4.1 (" + VersionUtil.getBuildStamp() + ")");
        logger.info("build: " + (String) SemanticsPlugin.getDefault().getBundle().getHeaders().get("Bundle-Version"));
        // Either part prints as "null" when it cannot be determined.
        logger.info("operating system: " + getOsType() + " " + getBitness());
    }

    /**
     * @return string representation of the OS type of the current OS on which qBase+ is running.
     *         Returns null if the OS type could not be found.
     */
    private static String getOsType() {
        // An IOException while detecting the OS is turned into null instead of breaking startup
        // logging.
        try {
            return Util.getOsType().getName();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return string representation of the bitness of the current system on which qBase+ is running.
     *         Returns null if the bitness could not be found.
     */
    private static String getBitness() {
        try {
            return Util.getBitness().getName();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the location of the qBase+ configuration directory to the log file.
     */
    public static void logConfigurationDirectory() {
        logger.info("configuration directory: " + ConfigurationUtil.getConfigurationDirectory());
    }

}
