/*
 * Declares a single accessor through which a component hands out its current Sample.
 */
package be.altara.biogazelle.qbaseplus.eclipse.common;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

public interface SampleProvider {
    Sample getSample();
}
