package be.altara.biogazelle.qbaseplus.product.it;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Boots the assembled product folder (target/qpcr) once per test JVM with EclipseStarter, in a fresh configuration
 * area and workspace, without running an application, and stops it after the last test. A test class inside the
 * product says {@code @ExtendWith(Product.class)} and reaches the bundles through {@link #context()}; code of a
 * bundle is reached through {@link Bundle#loadClass(String)} (the test's own class loader does not see it).
 */
public final class Product implements BeforeAllCallback, ExtensionContext.Store.CloseableResource {

    private static BundleContext context;

    private static Path configurationArea;

    @Override
    public void beforeAll(ExtensionContext extensionContext) throws Exception {
        synchronized (Product.class) {
            if (context == null) {
                context = boot();
                extensionContext.getRoot().getStore(ExtensionContext.Namespace.GLOBAL).put(Product.class.getName(), this);
            }
        }
    }

    @Override
    public void close() throws Exception {
        EclipseStarter.shutdown();
        context = null;
    }

    public static BundleContext context() {
        return context;
    }

    public static Path productDir() {
        return Paths.get(System.getProperty("qpcr.productDir", "target/qpcr")).toAbsolutePath();
    }

    /**
     * Runs a check of the test-only bundle (tests/, installed once into the booted product): a Runnable that throws an
     * AssertionError when it fails. Checks that need the workbench start the program's own application there.
     */
    public static void check(String className) throws Exception {
        Bundle tests = bundle("be.altara.biogazelle.qbaseplus.tests");
        if (tests == null) {
            tests = context.installBundle(Paths.get(System.getProperty("qpcr.testsBundle")).toUri().toString());
            tests.start();
        }
        Class<?> check = tests.loadClass("be.altara.biogazelle.qbaseplus.tests." + className);
        // as on the program's own threads, code that looks up classes through the context class loader finds them in
        // the bundles, not on this JVM's class path
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(check.getClassLoader());
        try {
            ((Runnable) check.getDeclaredConstructor().newInstance()).run();
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    /** The configuration area of the booted product (where qbasedev.ini is read). */
    public static Path configurationArea() {
        return configurationArea;
    }

    /** The bundle with this symbolic name, or null. */
    public static Bundle bundle(String symbolicName) {
        for (Bundle b : context.getBundles()) {
            if (symbolicName.equals(b.getSymbolicName())) {
                return b;
            }
        }
        return null;
    }

    private static BundleContext boot() throws Exception {
        Path app = productDir();
        Path work = Files.createTempDirectory("qpcr-it");
        Path cfg = Files.createDirectories(work.resolve("configuration"));
        configurationArea = cfg;
        Files.copy(app.resolve("configuration/config.ini"), cfg.resolve("config.ini"));
        Map<String, String> p = new HashMap<>();
        p.put("osgi.install.area", app.toUri().toString());
        p.put("osgi.syspath", app.resolve("plugins").toString());
        p.put("osgi.configuration.area", cfg.toUri().toString());
        p.put("osgi.instance.area", work.resolve("workspace").toUri().toString());
        p.put("osgi.noShutdown", "true");
        p.put("eclipse.ignoreApp", "true");
        EclipseStarter.setInitialProperties(p);
        return EclipseStarter.startup(new String[] { "-consoleLog", "-showlocation" }, null);
    }
}
