/*
 * Gives each converter subclass its own instance of each editable beed converter, ready to pass to
 * convertAnother when nested values are written or read. Subclasses implement canConvert, marshal
 * and unmarshal.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableBooleanBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableDateBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableDoubleBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableLongBeedConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableStringBeedConverter;

import com.thoughtworks.xstream.converters.Converter;

public abstract class AbstractConverter implements Converter {
    
    /**
     * Each instance is created once per converter object and shared by all of that object's
     * marshal and unmarshal calls.
     */
    protected final EditableStringBeedConverter editableStringBeedConverter =
        new EditableStringBeedConverter();
    
    protected final EditableLongBeedConverter editableLongBeedConverter =
        new EditableLongBeedConverter();

    protected final EditableDoubleBeedConverter editableDoubleBeedConverter =
        new EditableDoubleBeedConverter();

    protected final EditableBooleanBeedConverter editableBooleanBeedConverter =
        new EditableBooleanBeedConverter();

    protected final EditableDateBeedConverter editableDateBeedConverter =
        new EditableDateBeedConverter();
    
}
