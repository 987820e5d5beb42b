/*
 * Converts an editable enum beed to and from the text of one XStream node, using each constant's
 * toString as its text. Unmarshalling maps the text back by searching the array a subclass
 * supplies through possibleValues. The matching constant is then stored in a new beed by
 * performing an EnumEdit. Empty text stands for null in both directions, and subclasses may
 * override convertStringToEnum to change the mapping.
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
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;

/**
 * Converter to marshall editable enumeration beeds
 * and unmarshall them to expression objects.
 * This is an abstract class, subclasses must implement the protected
 * enumeration possibleValues() method.
 *
 */
public abstract class EditableEnumBeedConverter<_Enum_ extends Enum<_Enum_>> implements Converter {
    
    /**
     * Text written for a null value in marshal and recognised as null in convertStringToEnum.
     */
    public static final String EMPTY =  "";
    
    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        return EditableEnumBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        EditableEnumBeed<_Enum_> beed = (EditableEnumBeed<_Enum_>)source;
        _Enum_ value = beed.get();
        // Writes toString, not name. A constant whose toString is overridden is therefore written
        // with that text, and the same text must match on reading.
        writer.setValue(value == null ? EMPTY : value.toString());
    }

    // @Post-conditions
    //   result != null
    public EditableEnumBeed<_Enum_> unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        EditableEnumBeed<_Enum_> beed = new EditableEnumBeed<_Enum_>(new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        // Unknown text throws a ConversionException from here, before any beed edit is tried.
        _Enum_ enumValue = convertStringToEnum(stringValue);


        try {
            EnumEdit<_Enum_> edit = new EnumEdit<_Enum_>(beed);
            edit.setGoal(enumValue);
            edit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("value", "EditableEnumBeed"), exc);
        }
        return beed;
    }

    /**
     * Method must be overridden by subclasses with the values of the concrete
     * enumeration.
     */
    protected abstract _Enum_[] possibleValues();

    /**
     * Returns the first constant, in possibleValues order, whose toString equals the text exactly,
     * case included. With values {RED, GREEN}, "GREEN" gives GREEN while "green" throws. Empty
     * text returns null without calling possibleValues.
     */
    protected _Enum_ convertStringToEnum(String stringValue) {
        if (EMPTY.equals(stringValue)) {
            return null;
        }
        _Enum_[] possibleVals = possibleValues();
        for (int i=0;i<possibleVals.length;i++) {
            if (possibleVals[i].toString().equals(stringValue)) {
                return possibleVals[i];
            }
        }
        throw new ConversionException("Unknown enumeration value: " + stringValue);
    }

}
