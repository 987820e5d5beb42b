/*
 * Stores an EditableShowSampleBeed as the text of its current ShowSample and rebuilds a beed from
 * that text. Reading looks the text up among ShowSample.values() by toString and applies the match
 * to a new beed with a ShowSampleEdit.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.showsample.EditableShowSampleBeed;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSampleEdit;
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

/**
 * An XStream Converter for EditableShowSampleBeeds. Only the current
 * value is written; an empty string stands for no value.
 */
public class EditableShowSampleBeedConverter implements Converter {

    public boolean canConvert(Class clazz) {
        return clazz.equals(EditableShowSampleBeed.class);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        EditableShowSampleBeed showSampleBeed = (EditableShowSampleBeed) value;
        ShowSample showSample = showSampleBeed.get();
        // A null value is written as the empty string, which convertStringToShowSample maps back
        // to null.
        writer.setValue(showSample == null ? "" : showSample.toString());
    }

    /**
     * Creates a new EditableShowSampleBeed and sets the value read
     * from the stream on it.
     */
    @Override
    public EditableShowSampleBeed unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context) {
        // The new beed is owned by a fresh anonymous aggregate, so it is not attached to any
        // existing object.
        EditableShowSampleBeed showSampleBeed = new EditableShowSampleBeed(
                new AbstractAggregateBeed() {});
        String stringValue = reader.getValue();
        ShowSample showSample = convertStringToShowSample(stringValue);
        try {
            ShowSampleEdit showSampleEdit = new ShowSampleEdit(
                    showSampleBeed);
            // The goal is set before perform, which applies it to the beed.
            showSampleEdit.setGoal(showSample);
            showSampleEdit.perform();
        } catch (EditStateException e) {
            // Treated as impossible for a newly made edit; with assertions disabled the beed is
            // returned without the value applied.
            assert false : "Shouldn't happen";
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message(
                    "value", "EditableShowSampleBeed"), exc);
        }
        return showSampleBeed;
    }

    private ShowSample convertStringToShowSample(String stringValue) throws ConversionException {
        if ("".equals(stringValue)) {
            return null;
        }
        // find the object so we can make a reference to it
        ShowSample[] possibleValues = ShowSample.values();
        // Matching compares toString exactly, so any difference in case or whitespace fails, and
        // text that no constant prints as raises ConversionException.
        for (int i = 0; i < possibleValues.length; i++) {
            if (possibleValues[i].toString().equals(stringValue)) {
                return possibleValues[i];
            }
        }
        throw new ConversionException (
                "Unknown show sample value: " + stringValue);
    }

}
