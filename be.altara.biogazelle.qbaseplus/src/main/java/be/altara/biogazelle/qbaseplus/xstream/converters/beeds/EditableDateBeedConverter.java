/*
 * Converts an editable date beed to and from the text of one XStream node, using the shared
 * QBasePlusDateFormat.simple format. A null date is written as an empty string, and an empty
 * string is read back as null. Any other text is parsed with the same format that wrote it, so the
 * written and read forms match. The parsed date is stored in a new beed by performing a DateEdit.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters.beeds;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDateFormat;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.ParseException;
import java.util.Date;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.expression.date.DateEdit;
import org.beedraz.semantics_II.expression.date.EditableDateBeed;

/**
 * Converter to marshall editable date beeds
 * and unmarshall them to expression objects.
 *
 */
public class EditableDateBeedConverter implements Converter {

    /**
     * One format instance serves both marshal and unmarshal, and both reach it through
     * getDateFormat.
     */
    private final QBasePlusDateFormat dateFormat = QBasePlusDateFormat.simple;

    public QBasePlusDateFormat getDateFormat() {
        return this.dateFormat;
    }


    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        return EditableDateBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        EditableDateBeed beed = (EditableDateBeed)source;
        Date dateValue = beed.get();
        String marshalledDate;
        // Null is written as empty text so the node still exists and unmarshal can restore null
        // from it.
        if (dateValue == null) {
            marshalledDate = "";
        }
        else {
            marshalledDate = getDateFormat().format(dateValue);
        }
        writer.setValue(marshalledDate);
    }

    // @Post-conditions
    //   result != null
    public EditableDateBeed unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        EditableDateBeed beed = new EditableDateBeed(new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        Date dateValue = null;
        // Only non-empty text is parsed. A ParseException becomes a ConversionException that
        // carries the parser's message and keeps the exception as its cause.
        if (!stringValue.equals("")) {
            try {
                dateValue = getDateFormat().parse(reader.getValue());
            }
            catch (ParseException exc) {
                throw new ConversionException(exc.getMessage(), exc);
            }
        }

        // When the text was empty, dateValue is still null here, and the edit is performed with a
        // null goal.
        try {
            DateEdit edit = new DateEdit(beed);
            edit.setGoal(dateValue);
            edit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        catch (IllegalEditException exc) {
            // An edit the beed rejects is reported as a conversion failure naming the value of an
            // EditableDateBeed.
            throw new ConversionException(ConversionMessages.message("value", "EditableDateBeed"), exc);
        }
        return beed;
    }

}
