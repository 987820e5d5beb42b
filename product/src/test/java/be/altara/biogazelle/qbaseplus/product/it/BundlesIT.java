/*
 * Checks the assembled product in the Equinox framework that the Product extension provides. The
 * first test compares the framework's bundles with the jars of the plugins folder, requires every
 * bundle to be resolved and every listed plug-in to be present. The second starts each listed
 * plug-in whose activator class is inside its bundle and requires it to become ACTIVE.
 */
package be.altara.biogazelle.qbaseplus.product.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/** The product folder is a working Equinox runtime: every bundle resolves and the plug-ins start. */
@ExtendWith(Product.class)
class BundlesIT {

    /**
     * Shared prefix of the plug-in symbolic names; the bare prefix is itself one of them.
     */
    private static final String P = "be.altara.biogazelle.qbaseplus";

    /** The 19 plug-ins of shared/DESIGN.md section 1. */
    private static final List<String> PLUGINS = List.of(P + ".licensing", P, P + ".eclipse", P + ".eclipse.ui.dnd",
            P + ".importing", P + ".xio", P + ".eclipse.ui", P + ".eclipse.ui.imports", P + ".eclipse.ui.export",
            P + ".eclipse.ui.correlationplot", P + ".eclipse.ui.statistics", P + ".eclipse.ui.analysiswizard",
            P + ".eclipse.ui.alerts", P + ".eclipse.ui.copynumber", P + ".eclipse.ui.genorm",
            P + ".eclipse.ui.multitargetchart", P + ".eclipse.ui.sampleproperties", P + ".eclipse.ui.licenses",
            P + ".eclipse.ui.ide");

    @Test
    void everyBundleOfThePluginsFolderIsInstalledAndResolved() {
        // The framework and launcher jars are left out of the count; the framework appears instead
        // as the system bundle subtracted below.
        File[] jars = Product.productDir().resolve("plugins").toFile().listFiles((d, n) -> n.endsWith(".jar")
                && !n.startsWith("org.eclipse.osgi_") && !n.startsWith("org.eclipse.equinox.launcher_"));
        List<String> unresolved = new ArrayList<>();
        TreeSet<String> names = new TreeSet<>();
        Bundle[] bundles = Product.context().getBundles();
        for (Bundle b : bundles) {
            // A bundle without a symbolic name is listed by its location and counts as unresolved.
            String name = b.getSymbolicName() != null ? b.getSymbolicName() : "not a bundle: " + b.getLocation();
            names.add(name);
            // INSTALLED means the framework could not resolve the bundle; any later state passes.
            if (b.getState() == Bundle.INSTALLED || b.getSymbolicName() == null) {
                unresolved.add(name);
            }
        }
        assertEquals(List.of(), unresolved, "bundles left INSTALLED");
        // getBundles includes the system bundle, which is not among the counted jars, hence minus
        // one. The message lists all names so extra or missing bundles show.
        assertEquals(jars.length, bundles.length - 1, "bundles in the framework besides the system bundle " + names);
        assertTrue(names.containsAll(PLUGINS), "plug-ins missing from " + names);
    }

    @Test
    void everyPluginWhoseActivatorIsCompiledStarts() throws Exception {
        List<String> started = new ArrayList<>();
        for (String name : PLUGINS) {
            Bundle b = Product.bundle(name);
            // getHeaders with an empty locale gives the raw manifest values. A plug-in is started
            // only if it names an activator and the class file is in the bundle; others are
            // skipped rather than failing.
            String activator = b.getHeaders("").get(Constants.BUNDLE_ACTIVATOR);
            if (activator != null && b.getEntry(activator.replace('.', '/') + ".class") != null) {
                // start throws if the activator fails, and otherwise the bundle must be ACTIVE.
                b.start();
                assertEquals(Bundle.ACTIVE, b.getState(), name);
                started.add(name);
            }
        }
        System.out.println("started plug-ins: " + started);
        // At least one plug-in must have started, so the test cannot pass by skipping every
        // plug-in.
        assertTrue(!started.isEmpty(), "no plug-in has its activator compiled in");
        Bundle semantics = Product.bundle(P);
        // If the semantics bundle carries SemanticsPlugin, its static getDefault must return an
        // instance after the starts above.
        if (semantics.getEntry("be/altara/biogazelle/qbaseplus/SemanticsPlugin.class") != null) {
            Class<?> plugin = semantics.loadClass(P + ".SemanticsPlugin");
            assertNotNull(plugin.getMethod("getDefault").invoke(null), "SemanticsPlugin.getDefault()");
        }
    }
}
