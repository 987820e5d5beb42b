/*
 * Declares a single accessor through which a component hands out its current Target.
 */
package be.altara.biogazelle.qbaseplus.eclipse.common;

import be.altara.biogazelle.qbaseplus.semantics.Target;

public interface TargetProvider {
    Target getTarget();
}
