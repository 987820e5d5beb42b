/*
 * Converts a Machine to and from XML holding two string elements, make then model. marshal writes
 * them in that order and unmarshal reads them back by position. Both strings pass through the
 * inherited editableStringBeedConverter. On reading, each decoded value is set on a new Machine
 * through ModifyUtil, and any IllegalEditException becomes a ConversionException naming the field
 * and "machine".
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Machine;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public class MachineConverter extends AbstractConverter {

    private static final String MAKE_TAG =
            "make";

    private static final String MODEL_TAG =
            "model";

    /**
     * Only the exact Machine class is handled; a subclass is not claimed because equals is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean canConvert(final Class clazz) {
        return clazz
                .equals(Machine.class);
    }

    /**
     * Element order here must match unmarshal, which treats the first child as make and the second
     * as model.
     */
    @Override
    public void marshal(final Object value,
            final HierarchicalStreamWriter writer,
            final MarshallingContext context) {

        Machine machine = (Machine) value;

        writer.startNode(MAKE_TAG);
        context.convertAnother(machine.make,
                editableStringBeedConverter);
        writer.endNode();

        writer.startNode(MODEL_TAG);
        context.convertAnother(machine.model,
                editableStringBeedConverter);
        writer.endNode();
    }

    @Override
    public Machine unmarshal(
            final HierarchicalStreamReader reader,
            final UnmarshallingContext context) {

        // Starts from an empty Machine and sets each field through ModifyUtil, so the machine's
        // edit checks run on the decoded values.
        Machine machine = new Machine();

        // The name asserts run only when assertions are enabled. Without them, a file with the two
        // elements swapped would load make and model into each other's fields.
        reader.moveDown();
        assert reader.getNodeName().equals(MAKE_TAG);
        EditableStringBeed make =
                (EditableStringBeed) context.convertAnother(
                    null,
                    EditableStringBeed.class,
                    editableStringBeedConverter);
            try {
                ModifyUtil.changeMake(machine, make.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(
                        ConversionMessages
                            .message(
                                "make",
                                "machine"),
                        exc);
            }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(MODEL_TAG);
        EditableStringBeed model =
                (EditableStringBeed) context.convertAnother(
                    null,
                    EditableStringBeed.class,
                    editableStringBeedConverter);
        try {
            // A rejected model aborts the conversion even though make was already set; the
            // exception leaves the method, so this machine is not returned.
            ModifyUtil.changeModel(machine, model.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(
                    ConversionMessages
                        .message(
                            "model",
                            "machine"),
                    exc);
        }
        reader.moveUp();

        return machine;
    }
}
