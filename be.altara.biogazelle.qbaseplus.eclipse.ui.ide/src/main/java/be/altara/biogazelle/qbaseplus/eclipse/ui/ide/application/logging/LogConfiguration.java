package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.logging;

import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static-only helper that sets up logback for the application, writing into a Logs folder inside
 * the current workspace.
 */
public final class LogConfiguration {
    private static final String LOGBACK_CONFIGURATION_FILE = "logback.configurationFile";

    private static final String LOG_FOLDER = "Logs";
    private static final String LAYOUT_PATTERN = "%d{HH:mm:ss.SSS} [%-10thread] %-5level %logger - %msg%n";
    private static final String ARCHIVE_FILENAME_PATTERN = "qbasePLUS.%d{yyyy-MM-dd}.log";
    private static final String LOG_FILENAME = "qbasePLUS.log";
    /**
     * Counts rollover periods; with the daily archive pattern this keeps five archived log files.
     */
    private static final int MAX_HISTORY = 5 /*days*/;

    public static final Logger logger = LoggerFactory.getLogger(LogConfiguration.class);

    /**
     * Activate the log configuration based on the application configuration, unless a logback
     * configuration file is given as a system property.
     */
    public static void activateLoggingConfiguration() {
        // Runs before the property check, so the Logs folder exists even when logback is
        // configured from an external file.
        createLogFolderIfNeeded();
        // When this property is set, logback has already configured itself from that file, so the
        // context is left untouched.
        if (System.getProperty(LOGBACK_CONFIGURATION_FILE) == null) {
            // Apply the logging configuration from the configuration file.
            applyLoggingConfiguration(getLoggingConfiguration());
        }
    }

    /**
     * Returns null when the configured name is missing or not an exact, case-sensitive constant
     * name such as DEBUG or STANDARD.
     */
    private static LoggingConfiguration getLoggingConfiguration() {
        String loggingConfiguration = ConfigurationUtil.getLoggingConfiguration();
        try {
            return LoggingConfiguration.valueOf(loggingConfiguration);
        } catch (IllegalArgumentException iaExc) {
            logger.warn("Unknown logging configuration: " + loggingConfiguration);
            return null;
        } catch (NullPointerException npExc) {
            logger.warn("Empty (null) logging configuration");
            return null;
        }
    }

    /**
     * Creates only the last path segment; a failure is logged, not thrown, and logging setup
     * continues.
     */
    private static void createLogFolderIfNeeded() {
        File logFolder = new File(getWorkspaceLocation(), LOG_FOLDER);
        if (!logFolder.exists()) {
            boolean created = logFolder.mkdir();
            if (created) {
                logger.info("Created folder for logs: {}", logFolder);
            } else {
                logger.warn("Failed creating folder for logs: {}", logFolder);
            }
        } else if (!logFolder.isDirectory()) {
            logger.warn("Folder for logs ({}) is not a folder.", logFolder);
        }
    }

    private static void applyLoggingConfiguration(LoggingConfiguration configuration) {
        // Get the context.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

        // Avoid using the default logback configuration file.
        loggerContext.reset();

        // Create the layout.
        PatternLayout layout = new PatternLayout();
        layout.setContext(loggerContext);
        layout.setPattern(LAYOUT_PATTERN);
        // The context must be set before start, which parses the pattern.
        layout.start();

        // The log folder lives in the current workspace.
        File workspaceDir = new File(getWorkspaceLocation());
        File logFolder = new File(workspaceDir, LOG_FOLDER);

        // Create the appender.
        RollingFileAppender appender = new RollingFileAppender();
        appender.setContext(loggerContext);
        appender.setName("ROLLING_FILE");
        appender.setFile(new File(logFolder, LOG_FILENAME).toString());
        // Keeps earlier content of the active log file across application restarts.
        appender.setAppend(true);
        appender.setLayout(layout);

        // rolling policy
        TimeBasedRollingPolicy policy = new TimeBasedRollingPolicy();
        policy.setContext(loggerContext);
        // The date pattern's finest unit is a day, so the active file rolls over once per day into
        // a dated archive.
        policy.setFileNamePattern(new File(logFolder, ARCHIVE_FILENAME_PATTERN).toString());
        policy.setMaxHistory(MAX_HISTORY);
        // The policy reads the active file name from its parent, so the parent must be set before
        // start.
        policy.setParent(appender);
        policy.start();

        // The policy is started before the appender starts, since the appender needs a running
        // policy.
        appender.setRollingPolicy(policy);
        appender.start();

        // Attach the appender to the logging context.
        loggerContext.getLogger("ROOT").addAppender(appender);

        // Log warnings only for all libraries and frameworks.
        loggerContext.getLogger("root").setLevel(Level.WARN);

        // A null configuration also takes the else branch, so an unknown or missing setting gives
        // INFO level.
        if (configuration == LoggingConfiguration.DEBUG) {
            // Log info, debug and error messages for the qbase+ only.
            loggerContext.getLogger("be.altara.biogazelle.qbaseplus").setLevel(Level.DEBUG);
            loggerContext.getLogger("be.altara.eclipse").setLevel(Level.DEBUG);
        } else {
            loggerContext.getLogger("be.altara.biogazelle.qbaseplus").setLevel(Level.INFO);
            loggerContext.getLogger("be.altara.eclipse").setLevel(Level.INFO);
        }

        // Start configuration.
        loggerContext.start();
    }

    /**
     * Both folder creation and the appender paths use this location, so they always point at the
     * same Logs folder.
     */
    private static String getWorkspaceLocation() {
        return Platform.getLocation().toString();
    }

    /**
     * Enumeration containing the possible log configurations for qbase+.
     */
    public static enum LoggingConfiguration {
        /**
         * <code>Debug</code> will log the following levels:
         * <ul>
         * <li><code>error</code> messages, <code>info</code> messages and <code>debug</code> messages for the <code>qbasePLUS</code>
         * component;
         * <li><code>warn</code> and <code>error</code> messages for the rest
         * </ul>
         */
        DEBUG,

        /**
         * <code>Standard</code> will log the following levels:
         * <ul>
         * <li><code>error</code> messages, <code>info</code> messages for the <code>qbasePLUS</code> components;
         * <li><code>warn</code> and <code>error</code> messages for the rest
         * </ul>
         */
        STANDARD
    };
}
