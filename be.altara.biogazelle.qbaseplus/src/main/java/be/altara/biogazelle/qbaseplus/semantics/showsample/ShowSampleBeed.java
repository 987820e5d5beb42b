/*
 * Declares the ShowSample enum property type that EditableShowSampleBeed implements.
 */
package be.altara.biogazelle.qbaseplus.semantics.showsample;

import org.beedraz.semantics_II.expression.enumeration.EnumBeed;

public interface ShowSampleBeed extends EnumBeed<ShowSample> {

}
