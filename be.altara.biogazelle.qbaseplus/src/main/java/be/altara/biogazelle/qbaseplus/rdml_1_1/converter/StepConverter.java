/*
 * marshal writes nr and description only when they are set, then the kind as one element whose
 * children are the parameter entries; without a kind, no parameters are written. unmarshal reads
 * the children in any order and treats each child not named nr or description as the kind, with
 * its children as name and text pairs. Example: <pause><temperature>4</temperature></pause> gives
 * the kind "pause" with the parameter temperature=4.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.converter;

import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Step;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Map;

/**
 * Reads and writes an RDML 1.1 step: nr, an optional description, then the one element of the
 * step's choice (temperature, gradient, loop, pause or lidOpen) with its children.
 */
public class StepConverter implements Converter {

    private static final String NR = "nr";
    private static final String DESCRIPTION = "description";

    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class type) {
        // Only Step itself matches, not a subclass of it.
        return Step.class.equals(type);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        Step step = (Step) source;
        if (step.getNr() != null) {
            writeValue(writer, NR, step.getNr().toString());
        }
        if (step.getDescription() != null) {
            writeValue(writer, DESCRIPTION, step.getDescription());
        }
        if (step.getKind() != null) {
            writer.startNode(step.getKind());
            for (Map.Entry<String, String> parameter : step.getParameters().entrySet()) {
                writeValue(writer, parameter.getKey(), parameter.getValue());
            }
            writer.endNode();
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Step step = new Step();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String name = reader.getNodeName();
            if (NR.equals(name)) {
                // a nr that is no integer fails the conversion
                step.setNr(Integer.valueOf(reader.getValue().trim()));
            }
            else if (DESCRIPTION.equals(name)) {
                // Unlike nr, the description is kept untrimmed.
                step.setDescription(reader.getValue());
            }
            else {
                step.setKind(name);
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    // Values stay as text. A repeated child name keeps only its last value, since
                    // Map.put replaces the earlier one.
                    step.getParameters().put(reader.getNodeName(), reader.getValue());
                    reader.moveUp();
                }
            }
            // Each moveDown needs this moveUp, or the reader would stay inside the child.
            reader.moveUp();
        }
        return step;
    }

    private static void writeValue(HierarchicalStreamWriter writer, String name, String value) {
        writer.startNode(name);
        writer.setValue(value);
        writer.endNode();
    }

}
