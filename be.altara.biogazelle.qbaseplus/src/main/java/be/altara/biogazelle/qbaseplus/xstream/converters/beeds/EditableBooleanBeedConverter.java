/*
 * Converts an editable boolean beed to and from the text of a single XStream node, with no child
 * nodes. Marshalling writes the beed's value as "true" or "false", or an empty string for null.
 * Unmarshalling reads that text back, maps it to a Boolean and stores it in a fresh beed by
 * performing a BooleanEdit.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters.beeds;

import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;

/**
 * Converter to marshall editable boolean beeds
 * and unmarshall them to expression objects.
 *
 */
public class EditableBooleanBeedConverter implements Converter {


    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        // Accepts EditableBooleanBeed and any subclass of it.
        return EditableBooleanBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        EditableBooleanBeed beed = (EditableBooleanBeed)source;
        Boolean booleanValue = beed.get();
        // A null value is written as the empty string, which unmarshal reads back as null, so null
        // survives a round trip.
        writer.setValue(booleanValue == null ? "" : booleanValue.toString());
    }

    // @Post-conditions
    //   result != null
    public EditableBooleanBeed unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Each unmarshalled beed is built on its own new anonymous aggregate beed.
        EditableBooleanBeed beed = new EditableBooleanBeed(new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        Boolean booleanValue = null;
        // Empty text leaves booleanValue null. The match for true and false ignores case, so
        // "TRUE" gives Boolean.TRUE, while any other text, such as "yes" or " true" with a leading
        // space, is rejected.
        if (stringValue.equals("")) {
        } else
        if (stringValue.equalsIgnoreCase("true")) {
            booleanValue = Boolean.TRUE;
        } else
        if (stringValue.equalsIgnoreCase("false")) {
            booleanValue = Boolean.FALSE;
        } else {
            throw new ConversionException("Unknown boolean value: " + stringValue);
        }

        // The value is set by performing an edit rather than directly. An IllegalEditException
        // from perform is rethrown as a ConversionException with the original as its cause.
        try {
            BooleanEdit edit = new BooleanEdit(beed);
            edit.setGoal(booleanValue);
            edit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("value", "EditableBooleanBeed"), exc);
        }
        return beed;
    }

}
