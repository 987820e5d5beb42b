package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import org.beedraz.semantics_II.IllegalEditException;

public class ModifyUtil {

    /*
     * Removes the target of the given well by assigning no target to it.
     */
    public static void removeTarget(Well well) throws IllegalEditException {
        // An IllegalEditException from changeTarget passes straight through to the caller.
        changeTarget(well, null);
    }
}
