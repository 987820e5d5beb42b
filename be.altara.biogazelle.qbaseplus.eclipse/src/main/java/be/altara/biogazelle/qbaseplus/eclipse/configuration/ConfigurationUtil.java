/*
 * Resolves string settings, mostly service and web URLs plus a logging mode, from an optional
 * properties file in the Eclipse platform's configuration location, falling back to built-in
 * values. Each public getter passes its Key to getOrDefault, which calls loadProperties, which
 * finds the file through getSettingsFilePath and getConfigurationDirectory. Nothing is cached: the
 * file is read again on every lookup, so edits to it apply from the next call. A missing or
 * unreadable file quietly yields the defaults.
 */
package be.altara.biogazelle.qbaseplus.eclipse.configuration;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

public class ConfigurationUtil {

    /**
     * Appended directly to the configuration directory path, with no separator added between them.
     */
    private static String SETTINGS_FILE = "qbasedev.ini";

    /**
     * Every Key constant has an entry here, so the fallback is never null; the Guava builder
     * throws on build if a key is put twice, which would fail class initialisation.
     */
    private static Map<Key, String> defaults = new ImmutableMap.Builder<Key, String>()
            .put(Key.UpdateUrl, "https://www.vendor.example/product/update-check")
            .put(Key.XioUrl, "https://www.vendor.example/service/license-auth.json")
            .put(Key.ImporterUpdateUrl, "https://www.vendor.example/import-format-update/")
            .put(Key.LicenseServerUrl, "https://ls.vendor.example/BLS/client/v1")
            .put(Key.XioZendeskTicketInfoUrl, "https://www.vendor.example/service/ticket-info.json")
            .put(Key.XioZendeskTicketUpdateUrl, "https://www.vendor.example/service/ticket-update.json")
            .put(Key.ForgotPasswordUrl, "https://www.product.example/user/password")
            .put(Key.RegisterUrl, "https://www.product.example/user/register")
            .put(Key.MyBiogazelleLicensesUrl, "https://www.product.example/user/me/licenses")
            .put(Key.FaqCanITryUrl, "https://www.product.example/support/faq")
            .put(Key.ManualPdfUrl, "https://www.product.example/sites/default/files/public_file/product_manual.pdf")
            .put(Key.ImportFormatsUrl, "https://www.product.example/support/import-formats")
            .put(Key.LoggingConfiguration, "STANDARD")
            .build();

    public static String getConfigurationDirectory(){
        // URL.getFile keeps only the path part of the location, so a URL like file:/x/conf/
        // becomes /x/conf/.
        return Platform.getConfigurationLocation().getURL().getFile();
    }

    private static String getSettingsFilePath(){
        final String path = getConfigurationDirectory() + SETTINGS_FILE;
        // An absent file gives null instead of a path, which loadProperties takes to mean there
        // are no settings.
        if (new File(path).exists()){
            return path;
        } else {
            return null;
        }
    }

    public static Properties loadProperties(){
        final String configurationFile = getSettingsFilePath();
        if (configurationFile != null) {
            final Properties properties = new Properties();
            // try-with-resources closes the stream whether or not load succeeds; both catch
            // branches fall through to the null return.
            try (FileInputStream in = new FileInputStream(configurationFile)) {
                properties.load(in);
                return properties;
            } catch (FileNotFoundException e) {
                // unreadable settings file: no properties
            } catch (IOException e) {
                // unreadable settings file: no properties
            }

        }
        // Null covers both a missing file and an unreadable one, so callers must check for it.
        return null;
    }

    private static String getOrDefault(Key key){
        final Properties loadedConfig = loadProperties();
        // The lookup uses the enum constant's exact name, so the file must contain lines such as
        // UpdateUrl=..., matched case-sensitively.
        if (loadedConfig != null && loadedConfig.containsKey(key.name())){
            return loadedConfig.getProperty(key.name());
        }
        // Reached when the file is missing, unreadable or lacks the key; a key present with an
        // empty value still overrides its default.
        return defaults.get(key);
    }

    public static String getUpdateUrl() {
        return getOrDefault(Key.UpdateUrl);
    }

    public static String getXioUrl() {
        return getOrDefault(Key.XioUrl);
    }

    public static String getImporterUpdateUrl() { return getOrDefault(Key.ImporterUpdateUrl); }

    public static String getXioZendeskTicketInfoUrl() {
        return getOrDefault(Key.XioZendeskTicketInfoUrl);
    }

    public static String getXioZendeskTicketUpdateUrl() {
        return getOrDefault(Key.XioZendeskTicketUpdateUrl);
    }

    public static String getLicenseServerUrl() { return getOrDefault(Key.LicenseServerUrl); }

    public static String getForgotPasswordUrl() { return getOrDefault(Key.ForgotPasswordUrl); }

    public static String getRegisterUrl() { return getOrDefault(Key.RegisterUrl); }

    public static String getMyBiogazelleLicensesUrl() { return getOrDefault(Key.MyBiogazelleLicensesUrl); }

    public static String getFaqCanITryUrl() { return getOrDefault(Key.FaqCanITryUrl); }

    public static String getManualPdfUrl() { return getOrDefault(Key.ManualPdfUrl); }

    public static String getImportFormatsUrl() { return getOrDefault(Key.ImportFormatsUrl); }

    public static String getLoggingConfiguration() { return getOrDefault(Key.LoggingConfiguration);}

    /**
     * The constant names double as property names in the settings file, so renaming one changes
     * the key that file must use.
     */
    private enum Key {UpdateUrl, XioUrl, ImporterUpdateUrl, XioZendeskTicketInfoUrl, XioZendeskTicketUpdateUrl, LicenseServerUrl,
        ForgotPasswordUrl, RegisterUrl, MyBiogazelleLicensesUrl, FaqCanITryUrl, ManualPdfUrl, ImportFormatsUrl, LoggingConfiguration}

    /**
     * The private constructor stops instantiation, since all members are static.
     */
    private ConfigurationUtil(){

    }
}
