/*
 * Provides an editable enum property that holds a ShowSample value, belongs to the given aggregate
 * and is also usable as a ShowSampleBeed.
 */
package be.altara.biogazelle.qbaseplus.semantics.showsample;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;

public class EditableShowSampleBeed extends EditableEnumBeed<ShowSample> implements
        ShowSampleBeed {

    public EditableShowSampleBeed(AggregateBeed owner) {
        super(owner);
    }

}
