/*
 * Declares a single accessor through which a component hands out its current Run.
 */
package be.altara.biogazelle.qbaseplus.eclipse.common;

import be.altara.biogazelle.qbaseplus.semantics.Run;

public interface RunProvider {
    Run getRun();
}
