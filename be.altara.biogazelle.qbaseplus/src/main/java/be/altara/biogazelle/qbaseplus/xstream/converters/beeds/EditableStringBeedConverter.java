/*
 * Converts an editable string beed to and from the text of one XStream node. The text is written
 * as is, with null written as an empty string. On reading, the text is stored in a new beed by
 * performing a StringEdit.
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
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * Converter to marshall editable String beeds
 * and unmarshall them to expression objects.
 *
 */
public class EditableStringBeedConverter implements Converter {


    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        return EditableStringBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        EditableStringBeed beed = (EditableStringBeed)source;
        String stringValue = beed.get();
        // The text is written unchanged, so only null needs mapping to empty text.
        writer.setValue(stringValue == null ? "" : stringValue);
    }

    // @Post-conditions
    //   result != null
    public EditableStringBeed unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        EditableStringBeed beed = new EditableStringBeed(new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        // Empty text is read as null. A beed that held the empty string therefore comes back
        // holding null, and the two cannot be told apart after a round trip.
        if (stringValue.equals("")) {
            stringValue = null;
        }

        // The edit sets the value, and an IllegalEditException is rethrown as a
        // ConversionException naming the value of an EditableStringBeed.
        try {
            StringEdit edit = new StringEdit(beed);
            edit.setGoal(stringValue);
            edit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("value", "EditableStringBeed"), exc);
        }
        return beed;
    }

}
