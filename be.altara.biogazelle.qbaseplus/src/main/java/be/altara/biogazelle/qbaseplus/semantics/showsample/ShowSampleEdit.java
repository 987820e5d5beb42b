/*
 * Defines an enum edit that changes the ShowSample value held by an EditableShowSampleBeed.
 */
package be.altara.biogazelle.qbaseplus.semantics.showsample;

import org.beedraz.semantics_II.expression.enumeration.EnumEdit;

public final class ShowSampleEdit extends EnumEdit<ShowSample>{

    public ShowSampleEdit(EditableShowSampleBeed target){
        super(target);
    }
	
}
