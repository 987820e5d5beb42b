/*
 * Drives the semantics bundle wholly through reflection, because its classes are reachable only
 * through Bundle.loadClass. The test starts the bundle and loads or creates the kernel through
 * SemanticsPlugin. It checks that the kernel, project and experiment XML files exist, then changes
 * one experiment's description and reads it back from that file. Finally it stops and restarts the
 * bundle and finds the description again after loading the experiment. kernel() sends each
 * persistence exception to the problems list, which must stay empty, and call() and field() do all
 * member access on the loaded objects.
 */
package be.altara.biogazelle.qbaseplus.product.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.osgi.framework.Bundle;

/**
 * B16: SemanticsPlugin fills a new workspace with the demo project and writes it, saves an edit as
 * it is made, and loads the workspace again at its next start.
 */
@ExtendWith(Product.class)
class PersistenceIT {

    /**
     * The bundle's symbolic name, also used as the package prefix of every class name passed to
     * call.
     */
    private static final String P = "be.altara.biogazelle.qbaseplus";

    /**
     * Initialized per test instance, so it relies on Product.beforeAll having already booted the
     * framework; otherwise Product.bundle would find no context.
     */
    private final Bundle semantics = Product.bundle(P);

    /**
     * Filled by the proxy handler from kernel(), including during the second load after the
     * restart.
     */
    private final List<Exception> problems = new ArrayList<Exception>();

    @Test
    void theWorkspaceIsSavedAsItChangesAndLoadedAtTheNextStart() throws Exception {
        this.semantics.start();
        Object project = demoProject(kernel());
        // Takes the static path of call: the class name starts with org.eclipse, so Platform is
        // loaded from org.eclipse.core.runtime and getLocation is invoked with no arguments.
        Path workspace = Path.of((String) call(call(null, "org.eclipse.core.runtime.Platform", "getLocation"), "toOSString"));
        Path projectDir = workspace.resolve("Projects/Demo project");
        assertTrue(Files.isRegularFile(workspace.resolve("kernel.xml")));
        assertTrue(Files.isRegularFile(projectDir.resolve("project.xml")));
        Collection<?> experiments = (Collection<?>) call(field(project, "experiments"), "get");
        assertEquals(6, experiments.size());
        Object experiment = experiments.iterator().next();
        String name = call(field(experiment, "name"), "get");
        Path file = projectDir.resolve("Experiments/" + name + "/experiment.xml");
        assertTrue(Files.isRegularFile(file), file.toString());

        // No save call follows, so the next line only passes if the edit itself writes
        // experiment.xml.
        call(null, P + ".semantics.util.data.internal.ModifyUtil", "changeDescription", experiment, "saved as it changes");
        assertTrue(Files.readString(file, StandardCharsets.UTF_8).contains("saved as it changes"));

        // Stopping and starting the bundle makes loadOrCreateKernel below read the workspace
        // written before, not the objects in memory.
        this.semantics.stop();
        this.semantics.start();
        Object plugin = call(null, P + ".SemanticsPlugin", "getDefault");
        project = demoProject(kernel());
        Object reloaded = null;
        for (Object candidate : (Collection<?>) call(field(project, "experiments"), "get")) {
            if (name.equals(call(field(candidate, "name"), "get"))) {
                call(plugin, "loadExperiment", candidate);
                reloaded = candidate;
            }
        }
        // Looks the experiment up again after loading, so the description is read from whatever
        // object the project holds once loading is done.
        for (Object candidate : (Collection<?>) call(field(project, "experiments"), "get")) {
            if (name.equals(call(field(candidate, "name"), "get"))) {
                reloaded = candidate;
            }
        }
        assertEquals("saved as it changes", call(field(reloaded, "description"), "get"));
        assertEquals(List.of(), this.problems);
    }

    private Object kernel() throws Exception {
        Class<?> handler = this.semantics.loadClass(P + ".xstream.PersistenceExceptionHandler");
        // The proxy answers handle by recording its exception argument, and answers every other
        // method with null.
        Object exceptionHandler = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[] {handler},
            (proxy, method, args) -> method.getName().equals("handle") ? this.problems.add((Exception) args[0]) : null);
        return call(call(null, P + ".SemanticsPlugin", "getDefault"), "loadOrCreateKernel", exceptionHandler);
    }

    private Object demoProject(Object kernel) throws Exception {
        for (Object project : (Collection<?>) call(field(kernel, "projects"), "get")) {
            if ("Demo project".equals(call(field(project, "name"), "get"))) {
                return project;
            }
        }
        throw new AssertionError("no demo project");
    }

    /**
     * Only public fields are found, looked up on the runtime class of the object.
     */
    private static Object field(Object object, String name) throws Exception {
        return object.getClass().getField(name).get(object);
    }

    /** Calls the public method of that name (static on the named class when target is null). */
    @SuppressWarnings("unchecked")
    private <T> T call(Object target, String methodOrClass, Object... args) throws Exception {
        // With a null target, args[0] is the method name and the remaining arguments are shifted
        // down. For example, (null, "...ModifyUtil", "changeDescription", experiment, text)
        // becomes a static call of changeDescription(experiment, text).
        Class<?> type = target != null ? target.getClass() : null;
        String name = methodOrClass;
        if (target == null) {
            type = methodOrClass.startsWith("org.eclipse") ? Product.bundle("org.eclipse.core.runtime").loadClass(methodOrClass)
                : this.semantics.loadClass(methodOrClass);
            name = (String) args[0];
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            args = rest;
        }
        // Picks the first public method in getMethods order whose name, arity and argument types
        // fit. Overloads that both fit are not told apart.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                && accepts(method.getParameterTypes(), args)) {
                return (T) method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter type. Because isInstance is used, a primitive
            // parameter rejects a boxed value.
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
