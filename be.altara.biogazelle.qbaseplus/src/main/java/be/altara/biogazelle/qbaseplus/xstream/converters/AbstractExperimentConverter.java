/*
 * Base for Experiment converters that writes and reads the experiment name as a child element
 * named "name" holding a string beed. Subclasses call marshalName and unmarshalName from marshal
 * and unmarshal. The unmarshal side expects name to be the first child, so marshal must write it
 * first.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public abstract class AbstractExperimentConverter extends AbstractConverter {

    private static final String NAME_TAG = "name";

    
	@Override
	public boolean canConvert(Class clazz) {
		// Uses equals, so subclasses of Experiment are not matched.
		return clazz.equals(Experiment.class);
	}
	
	/**
	 * @precondition context != null;
	 * @precondition writer != null;
	 * @precondition experiment != null;
	 */
	public void marshalName(Experiment experiment, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        writer.startNode(NAME_TAG);
        context.convertAnother(experiment.name, editableStringBeedConverter);
        writer.endNode();
    }


    /**
     * @precondition experiment != null;
     * @precondition reader != null;
     * @precondition context != null;
     */
    public void unmarshalName(Experiment experiment, HierarchicalStreamReader reader,
            UnmarshallingContext context) {
    	// The reader must be on the experiment element; moveDown enters its first child and moveUp
    	// returns, leaving the reader ready for the next child.
    	reader.moveDown();
        assert reader.getNodeName().equals(NAME_TAG);
        EditableStringBeed name = (EditableStringBeed) context.convertAnother(
                null, EditableStringBeed.class, editableStringBeedConverter);
        try {
            // The name is applied through ModifyUtil, and an IllegalEditException becomes a
            // ConversionException naming the field.
            ModifyUtil.changeName(experiment,
                    (String) name.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("name",
            "experiment"), exc);
        }
        reader.moveUp();
    }

}
