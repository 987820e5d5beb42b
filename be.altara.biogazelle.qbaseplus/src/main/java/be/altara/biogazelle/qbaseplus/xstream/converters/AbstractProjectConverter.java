/*
 * Base for Project converters that handles the project name as a "name" child element holding a
 * string beed. marshalName has to run before any other child is written, because unmarshalName
 * reads the first child and asserts its name.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public abstract class AbstractProjectConverter extends AbstractConverter {

    private static final String NAME_TAG = "name";

    
	@Override
	public boolean canConvert(Class clazz) {
		// Only the exact Project class passes this test.
		return clazz.equals(Project.class);
	}
	
	
	/**
	 * @precondition context != null;
	 * @precondition writer != null;
	 * @precondition project != null;
	 */
	public void marshalName(Project project, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        writer.startNode(NAME_TAG);
        // The text of the element is delegated to the shared string beed converter.
        context.convertAnother(project.name, editableStringBeedConverter);
        writer.endNode();
    }

    /**
     * @precondition project != null;
     * @precondition reader != null;
     * @precondition context != null;
     */
    public void unmarshalName(Project project, HierarchicalStreamReader reader,
            UnmarshallingContext context) {
    	// Called with the reader on the project element; the matching moveUp puts it back there
    	// for the caller.
    	reader.moveDown();
        // Checked only when assertions are enabled.
        assert reader.getNodeName().equals(NAME_TAG);
        EditableStringBeed name = (EditableStringBeed) context.convertAnother(
                null, EditableStringBeed.class, editableStringBeedConverter);
        try {
            ModifyUtil.changeName(project,
                    (String) name.get());
        } catch (IllegalEditException exc) {
            // Failures while setting the name are rethrown as ConversionException with the cause
            // attached.
            throw new ConversionException(ConversionMessages.message("name",
            "project"), exc);
        }
        reader.moveUp();
    }

}
