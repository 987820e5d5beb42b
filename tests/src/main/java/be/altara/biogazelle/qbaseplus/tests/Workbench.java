package be.altara.biogazelle.qbaseplus.tests;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the program's own application (the start of the program) once in the booted product, on a thread of its
 * own, and runs checks on its UI thread. The product's *IT tests reach the checks of this bundle through
 * Product.check(className): each check is a Runnable that throws an AssertionError when it fails.
 */
public final class Workbench {

    private static final String APPLICATION = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application";

    private static Thread thread;
    private static final AtomicReference<Object> result = new AtomicReference<Object>();

    private Workbench() {
    }

    /** Starts the application with these arguments unless it runs already; waits for its first window. */
    public static synchronized void start(String... args) throws Exception {
        if (thread == null) {
            final IApplication application = createApplication();
            final IApplicationContext context = context(args);
            // the workbench reads the application's context from the service registry, where the application
            // container would have put it
            FrameworkUtil.getBundle(Workbench.class).getBundleContext().registerService(IApplicationContext.class, context,
                    new java.util.Hashtable<String, Object>(Map.of(org.osgi.framework.Constants.SERVICE_RANKING, Integer.MAX_VALUE)));
            thread = new Thread(() -> {
                try {
                    result.set(application.start(context));
                } catch (Throwable e) {
                    result.set(e);
                }
            }, "workbench");
            thread.setDaemon(true);
            thread.start();
        }
        long end = System.currentTimeMillis() + 60000;
        while (!(PlatformUI.isWorkbenchRunning() && ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow()) != null)) {
            if (result.get() != null || System.currentTimeMillis() > end) {
                Object cause = result.get();
                throw new AssertionError("the workbench did not start: " + cause, cause instanceof Throwable ? (Throwable) cause : null);
            }
            Thread.sleep(100);
        }
    }

    private static IApplication createApplication() throws Exception {
        for (var element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.core.runtime.applications")) {
            if (APPLICATION.equals(element.getDeclaringExtension().getUniqueIdentifier())) {
                return (IApplication) element.getChildren("run")[0].createExecutableExtension("class");
            }
        }
        throw new AssertionError("no application " + APPLICATION);
    }

    private static IApplicationContext context(final String[] args) {
        final Map<String, Object> arguments = new HashMap<String, Object>();
        arguments.put(IApplicationContext.APPLICATION_ARGS, args);
        return new IApplicationContext() {
            @Override
            @SuppressWarnings("rawtypes")
            public Map getArguments() {
                return arguments;
            }

            @Override
            public void applicationRunning() {
            }

            @Override
            public String getBrandingApplication() {
                return APPLICATION;
            }

            @Override
            public String getBrandingName() {
                return null;
            }

            @Override
            public String getBrandingDescription() {
                return null;
            }

            @Override
            public String getBrandingId() {
                return null;
            }

            @Override
            public String getBrandingProperty(String key) {
                return null;
            }

            @Override
            public Bundle getBrandingBundle() {
                return null;
            }

            @Override
            public void setResult(Object value, IApplication application) {
            }
        };
    }

    /** Runs the callable on the UI thread and returns its result; what it throws is thrown here. */
    public static <T> T ui(Callable<T> callable) {
        Display display = PlatformUI.getWorkbench().getDisplay();
        AtomicReference<T> value = new AtomicReference<T>();
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        display.syncExec(() -> {
            try {
                value.set(callable.call());
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        if (failure.get() instanceof RuntimeException) {
            throw (RuntimeException) failure.get();
        }
        if (failure.get() instanceof Error) {
            throw (Error) failure.get();
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return value.get();
    }

    /** Lets the UI thread handle what is queued (async runnables, layouts, jobs' UI parts). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ui(() -> {
                while (Display.getCurrent().readAndDispatch()) {
                    // handle all pending events
                }
                return null;
            });
            Thread.sleep(20);
        }
    }

    public static IWorkbenchWindow window() {
        return ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow());
    }
}
