/*
 * Forwards kernel-level lookup and creation to ModifyUtil and CreateUtil with no extra checks and
 * no state of its own.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data;

import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.beedraz.semantics_II.IllegalEditException;

public class KernelUtil {

    private KernelUtil() {
        // Utility class
    }

    public static Project findProject(String shortText, Kernel kernel) {
        return ModifyUtil.findProject(shortText, kernel);
    }

    public static Kernel createNewKernel() throws IllegalEditException {
        return CreateUtil.createNewKernel();
    }

    /**
     * Always passes null as the second argument of CreateUtil.createNewProject, so callers cannot
     * supply it here.
     */
    public static Project createNewProject(Kernel kernel)
            throws IllegalEditException {
        return CreateUtil.createNewProject(kernel, null);
    }
}
