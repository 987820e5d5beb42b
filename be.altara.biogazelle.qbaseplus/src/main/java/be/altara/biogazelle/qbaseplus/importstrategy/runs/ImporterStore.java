package be.altara.biogazelle.qbaseplus.importstrategy.runs;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Holds the run input formats. The predefined formats are the InputFormat constants of the
 * InputFormats class in the importing bundle, which depends on this one; it is found by name.
 */
public final class ImporterStore {

    /**
     * RDML files are read by RDMLUtil, not by a tabular import strategy.
     */
    public static final InputFormat RDML = new InputFormat("RDML", false, false, null);

    private static final String IMPORTING_BUNDLE = "be.altara.biogazelle.qbaseplus.importing"; //$NON-NLS-1$
    private static final String PREDEFINED_FORMATS = IMPORTING_BUNDLE + ".InputFormats"; //$NON-NLS-1$

    private static List<InputFormat> predefinedFormats;

    private ImporterStore() {
    }

    /**
     * @return The predefined formats, sorted by description; empty when the importing bundle is absent.
     */
    public static synchronized List<InputFormat> getAllPredefinedFormats() {
        if (predefinedFormats == null) {
            try {
                InputFormatCollection collection = (InputFormatCollection) loadPredefinedFormats().newInstance();
                predefinedFormats = Collections.unmodifiableList(collection.getInputFormats());
            } catch (ReflectiveOperationException | ClassCastException e) {
                return Collections.emptyList();
            }
        }
        return predefinedFormats;
    }

    private static Class<?> loadPredefinedFormats() throws ClassNotFoundException {
        Bundle bundle = Platform.isRunning() ? Platform.getBundle(IMPORTING_BUNDLE) : null;
        if (bundle != null) {
            return bundle.loadClass(PREDEFINED_FORMATS);
        }
        // Outside OSGi both bundles are on one class path.
        return Class.forName(PREDEFINED_FORMATS);
    }

    /**
     * @return The values of the public static InputFormat fields of the given class, sorted by
     *         description.
     */
    public static List<InputFormat> extractInputFormats(Class<?> formatsClass) {
        List<InputFormat> result = Lists.newArrayList();
        for (Field field : formatsClass.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && InputFormat.class.isAssignableFrom(field.getType())) {
                try {
                    result.add((InputFormat) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Collections.sort(result, new Comparator<InputFormat>() {
            @Override
            public int compare(InputFormat f1, InputFormat f2) {
                return f1.getDescription().compareToIgnoreCase(f2.getDescription());
            }
        });
        return result;
    }
}
