/*
 * Converts an editable double beed to and from the text of one XStream node. Marshalling writes
 * Double.toString of the value, or an empty string for null. Unmarshalling parses that text with
 * Double.parseDouble and stores the result in a new beed by performing a DoubleEdit.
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
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

/**
 * Converter to marshall editable double beeds
 * and unmarshall them to expression objects.
 *
 */
public class EditableDoubleBeedConverter implements Converter {


    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        return EditableDoubleBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        EditableDoubleBeed beed = (EditableDoubleBeed)source;
        Double doubleValue = beed.get();
        // Double.toString output such as "1.5E10", "NaN" or "Infinity" is accepted again by
        // Double.parseDouble, so these values round-trip.
        writer.setValue(doubleValue == null ? "" : doubleValue.toString());
    }

    // @Post-conditions
    //   result != null
    public EditableDoubleBeed unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        EditableDoubleBeed beed = new EditableDoubleBeed(new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        Double doubleValue;
        // Empty text means null. Any other text must parse as a double: "3.25" gives 3.25, while
        // "abc" throws NumberFormatException, which is rethrown as a ConversionException with the
        // same message.
        if ("".equals(stringValue)) {
            doubleValue = null;
        }
        else
        try {
            doubleValue = Double.parseDouble(stringValue);
        }
        catch (NumberFormatException exc) {
            throw new ConversionException(exc.getMessage(), exc);
        }

        // An IllegalEditException raised while performing the edit is wrapped in a
        // ConversionException naming the value of an EditableDoubleBeed.
        try {
            DoubleEdit edit = new DoubleEdit(beed);
            edit.setGoal(doubleValue);
            edit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("value", "EditableDoubleBeed"), exc);
        }
        return beed;
    }

}
