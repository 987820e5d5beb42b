/*
 * Reads the build stamp from a version properties resource on the classpath, reloading the file on
 * every call.
 */
package be.altara.biogazelle.qbaseplus.licensing;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VersionUtil {

    private static String VERSION_FILE = "/version.properties";

    private VersionUtil() {

    }

    private static Properties loadProperties() {
        Properties props = new Properties();
        // The leading slash makes the path absolute, so it resolves from the classpath root rather
        // than this package.
        try (InputStream in = VersionUtil.class.getResourceAsStream(VERSION_FILE)) {
            props.load(in);
        } catch (FileNotFoundException e) {
            // No version info available
        } catch (IOException e) {
            // No version info available
        }
        // Read errors are swallowed, so the returned properties may be empty or partial.
        return props;
    }

    public static String getBuildStamp() {
        return loadProperties().get("buildStamp").toString();
    }

}
