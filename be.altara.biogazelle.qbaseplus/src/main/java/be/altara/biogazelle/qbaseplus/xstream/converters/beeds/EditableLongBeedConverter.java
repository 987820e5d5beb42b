/*
 * Converts an editable long beed to and from the text of one XStream node. Marshalling writes the
 * decimal value, or an empty string for null. Unmarshalling parses that text with Long.parseLong
 * and stores the result in a new beed by performing a LongEdit.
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
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.LongEdit;

/**
 * Converter to marshall editable long beeds
 * and unmarshall them to expression objects.
 *
 */
public class EditableLongBeedConverter implements Converter {


    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        return EditableLongBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        EditableLongBeed beed = (EditableLongBeed)source;
        Long longValue = beed.get();
        // Long.toString writes plain decimal digits with an optional minus sign, the form
        // Long.parseLong reads back.
        writer.setValue(longValue == null ? "" : longValue.toString());
    }

    // @Post-conditions
    //   result != null
    public EditableLongBeed unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        EditableLongBeed beed = new EditableLongBeed(new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        Long longValue;
        // Empty text gives null. Other text must be a plain decimal long: "-42" parses, but "4.2",
        // "1e3" or any value above 9223372036854775807 throws NumberFormatException, which is
        // rethrown as a ConversionException.
        if ("".equals(stringValue)) {
            longValue = null;
        }
        else
        try {
            longValue = Long.parseLong(stringValue);
        }
        catch (NumberFormatException exc) {
            throw new ConversionException(exc.getMessage(), exc);
        }

        // The value is set by performing an edit, and an IllegalEditException becomes a
        // ConversionException that keeps its cause.
        try {
            LongEdit edit = new LongEdit(beed);
            edit.setGoal(longValue);
            edit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("value", "EditableLongBeed"), exc);
        }
        return beed;
    }

}
